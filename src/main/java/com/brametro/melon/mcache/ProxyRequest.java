/*
 * Splits a request path the proxy got into three parts: the path, the proxy's own parameters and
 * the query meant for the origin server. It then rebuilds the origin URL and the cache key from
 * these parts. The constructor is private, so parse() is the way to get an instance. The getters
 * only read the params map that parse() filled.
 */
package com.brametro.melon.mcache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request path the proxy got, as CacheServer.buildProxyUrl wrote it:
 * "/smartstream...?query&_host=h&_port=p&_c=client" for a stream of an origin server, or
 * "/localstream&localPath=/path&_c=client" for a local file.
 */
class ProxyRequest {
    static final String PATH_LOCAL = "/localstream";
    static final String PARAM_HOST = "_host";
    static final String PARAM_PORT = "_port";
    static final String PARAM_CLIENT = "_c";
    static final String PARAM_IV = "_iv";
    static final String PARAM_LOCAL_PATH = "localPath";

    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    // The origin's own query, in the order given, without the proxy's parameters.
    final StringBuilder originQuery = new StringBuilder();

    private ProxyRequest(String path) {
        this.path = path;
    }

    static ProxyRequest parse(String uri) {
        int q = uri.indexOf('?');
        int a = uri.indexOf('&');
        // The path ends at the first '?' or '&', whichever comes first, because local requests
        // carry '&' and no '?'. "/localstream&localPath=/a" splits at index 12, giving the path
        // "/localstream".
        int split = q < 0 ? a : (a < 0 ? q : Math.min(q, a));
        ProxyRequest request = new ProxyRequest(split < 0 ? uri : uri.substring(0, split));
        if (split < 0) {
            return request;
        }
        boolean local = request.isLocal();
        // Pairs are separated by '&'. Empty ones, as from "&&" or a trailing '&', are skipped.
        for (String pair : uri.substring(split + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Proxy parameters are stored by name, so a repeated name keeps its last value. Every
            // other pair goes to originQuery exactly as it came, still URL-encoded.
            if (isProxyParam(name)) {
                // localPath is written as it is, not URL-encoded
                request.params.put(name, local && PARAM_LOCAL_PATH.equals(name) ? value : decode(value));
            } else {
                // Pairs are rejoined with '&' only between them. "a=1&_host=h&b=2" leaves the
                // origin query "a=1&b=2".
                if (request.originQuery.length() > 0) {
                    request.originQuery.append('&');
                }
                request.originQuery.append(pair);
            }
        }
        return request;
    }

    private static boolean isProxyParam(String name) {
        return PARAM_HOST.equals(name) || PARAM_PORT.equals(name) || PARAM_CLIENT.equals(name)
                || PARAM_IV.equals(name) || PARAM_LOCAL_PATH.equals(name)
                || CacheUrlBuilder.PARAM_CACHE_ID.equals(name)
                || CacheUrlBuilder.PARAM_CACHE_ENABLE.equals(name);
    }

    boolean isLocal() {
        return PATH_LOCAL.equals(path);
    }

    String getLocalPath() {
        return params.get(PARAM_LOCAL_PATH);
    }

    String getHost() {
        return params.get(PARAM_HOST);
    }

    int getPort() {
        try {
            // A missing or non-numeric _port falls back to 80.
            return Integer.parseInt(params.get(PARAM_PORT));
        } catch (NumberFormatException | NullPointerException e) {
            return 80;
        }
    }

    String getCacheId() {
        return params.get(CacheUrlBuilder.PARAM_CACHE_ID);
    }

    boolean isCacheEnabled() {
        return "Y".equals(params.get(CacheUrlBuilder.PARAM_CACHE_ENABLE));
    }

    /** The origin URL: https for port 443, http otherwise. */
    String getOriginUrl() {
        int port = getPort();
        StringBuilder sb = new StringBuilder(port == 443 ? "https://" : "http://");
        sb.append(getHost());
        if (port != 80 && port != 443) {
            sb.append(':').append(port);
        }
        sb.append(path);
        if (originQuery.length() > 0) {
            sb.append('?').append(originQuery);
        }
        return sb.toString();
    }

    /** The key the stream is cached under: the cache id, or the origin URL without one. */
    String getCacheKey() {
        String id = getCacheId();
        // An empty cache id counts as none, so the origin URL, query included, becomes the key.
        return id != null && !id.isEmpty() ? id : getOriginUrl();
    }

    static String encode(String value) {
        try {
            // A null value encodes as the empty string. If the encoding fails, the value comes
            // back unchanged.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    static String decode(String value) {
        try {
            // Malformed escapes such as "%zz" make URLDecoder throw IllegalArgumentException, and
            // the raw value is kept. '+' decodes to a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
