package com.brametro.melon.mcache;

/**
 * Adds the cache parameters to an mcache:// stream URL: the id the stream is cached under and
 * whether it may be cached. The proxy reads and strips them before it asks the origin server.
 */
public class CacheUrlBuilder {
    static final String PARAM_CACHE_ID = "_cid";
    static final String PARAM_CACHE_ENABLE = "_cache";

    private final String url;
    private final String cacheId;
    private boolean cacheEnable = false;

    public CacheUrlBuilder(String url, String cacheId) {
        this.url = url;
        this.cacheId = cacheId;
    }

    public CacheUrlBuilder cacheEnable(boolean enable) {
        this.cacheEnable = enable;
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append(PARAM_CACHE_ID).append('=').append(ProxyRequest.encode(cacheId));
        sb.append('&').append(PARAM_CACHE_ENABLE).append('=').append(cacheEnable ? "Y" : "N");
        return sb.toString();
    }
}
