package com.brametro.melon.mcache;

import com.brametro.melon.mcache.error.ErrorReporter;
import com.brametro.melon.mcache.error.MCacheError;
import com.brametro.melon.mcache.util.MCacheLogListener;

import java.util.UUID;

/**
 * Entry of the streaming cache: starts and stops the local proxy and turns mcache:// and file://
 * URLs into URLs of the proxy, which serves them from the cache or fetches them.
 */
public class MelonStreamCacheManager {
    private static MelonStreamCacheManager instance = null;

    private final CacheServer cacheServer = new CacheServer();
    private final String clientId = UUID.randomUUID().toString();

    private MelonStreamCacheManager() {
    }

    public static synchronized MelonStreamCacheManager getInstance() {
        if (instance == null) {
            instance = new MelonStreamCacheManager();
        }
        return instance;
    }

    public void setLogListener(MCacheLogListener listener) {
        ErrorReporter.setListener(listener);
    }

    public void startCaching() throws MCacheError {
        cacheServer.start();
        CacheManager.init(CacheSettings.getCacheDir(), CacheSettings.getCacheSize());
    }

    public void stopCaching() {
        cacheServer.stop();
    }

    public boolean isRunning() {
        return cacheServer.isRunning2();
    }

    /**
     * The proxy URL of an mcache:// or file:// URL; the proxy is started first when it is not
     * running. ivSpec, when given, goes along with the request.
     */
    public String convertProxyUri(String url, String ivSpec) throws MCacheError {
        if (!cacheServer.isRunning2()) {
            startCaching();
        }
        String proxyUrl = cacheServer.buildProxyUrl(url, clientId);
        if (ivSpec != null && !ivSpec.isEmpty()) {
            proxyUrl = proxyUrl + "&" + ProxyRequest.PARAM_IV + "=" + ProxyRequest.encode(ivSpec);
        }
        return proxyUrl;
    }
}
