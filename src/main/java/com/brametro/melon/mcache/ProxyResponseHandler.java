/*
 * Answers the player's requests on pooled daemon threads, so the blocking disk, HTTP and
 * write-wait work stays off the channel's event loop. channelRead0 passes each request head to
 * serve(). serve() picks a local file, a cached file or the origin server. serveFile and
 * serveOrigin both send the body in chunks through writeChunk, which waits for each chunk to be
 * written before reading the next. Successful answers end with an empty LastHttpContent whose
 * write closes the connection. No state is shared between requests apart from the executor.
 */
package com.brametro.melon.mcache;

import com.brametro.melon.mcache.error.NetworkError;
import com.brametro.melon.mcache.error.StreamIOError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultHttpContent;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import util.Logger2;

/**
 * Answers a request of the player: a local file is served from disk; a stream is served from the
 * cache when it is there, else fetched from the origin server named in the request and, when it
 * may be cached, written to the cache as it passes. Byte ranges are served from cached and local
 * files and passed on to the origin otherwise. Every answer closes the connection.
 */
class ProxyResponseHandler extends SimpleChannelInboundHandler<HttpObject> {
    private static final String TAG = "ProxyResponseHandler";
    /**
     * Each read from a file or the origin fills at most 64 KiB, and each chunk is copied into its
     * own Netty buffer.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 8000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * The cached pool starts a thread per concurrent request and reuses idle threads. The threads
     * are daemons, so they don't keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mcache-proxy");
        t.setDaemon(true);
        return t;
    });

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, HttpObject msg) {
        // Only the request head starts serving. No read is asked for after the head or after the
        // last content, so nothing more is read from the player while serve runs.
        if (msg instanceof HttpRequest) {
            final HttpRequest request = (HttpRequest) msg;
            // serve blocks on files, the origin and writeChunk's await. Awaiting a write future on
            // the channel's own event loop is refused by Netty, so serve runs on the executor.
            EXECUTOR.execute(() -> serve(ctx, request));
        } else if (!(msg instanceof LastHttpContent)) {
            // Body parts of the request are dropped. Because the server channels have auto-read
            // off, each one needs an explicit read to get the next.
            ctx.read();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Logger2.error(TAG, "connection error: " + cause);
        // A broken connection is closed. A serve task still running for it finds the channel
        // inactive at its next write and stops.
        ctx.close();
    }

    private void serve(ChannelHandlerContext ctx, HttpRequest request) {
        // range is null when the player sent no Range header.
        ProxyRequest proxyRequest = ProxyRequest.parse(request.uri());
        String range = request.headers().get(HttpHeaderNames.RANGE);
        boolean head = HttpMethod.HEAD.equals(request.method());
        Logger2.debug(TAG, request.method() + " " + request.uri() + (range != null ? " " + range : ""));
        try {
            if (proxyRequest.isLocal()) {
                String localPath = proxyRequest.getLocalPath();
                File file = localPath == null ? null : new File(localPath);
                // A missing localPath, a missing file and a directory all get 404.
                if (file == null || !file.isFile()) {
                    sendStatus(ctx, HttpResponseStatus.NOT_FOUND);
                    return;
                }
                serveFile(ctx, file, range, head);
                return;
            }
            // A stream request needs _host to build the origin URL, so without it the answer is
            // 400.
            if (proxyRequest.getHost() == null) {
                sendStatus(ctx, HttpResponseStatus.BAD_REQUEST);
                return;
            }
            CacheManager cacheManager = CacheManager.getInstance();
            // The cache is consulted only when CacheManager has been initialised and the URL
            // carries _cache=Y. A cached file then also serves byte ranges and HEAD requests.
            if (cacheManager != null && proxyRequest.isCacheEnabled()) {
                File cached = cacheManager.getCachedFile(proxyRequest.getCacheKey());
                if (cached != null) {
                    Logger2.debug(TAG, "cache hit " + proxyRequest.getCacheKey());
                    serveFile(ctx, cached, range, head);
                    return;
                }
            }
            // Only a full GET may fill the cache. Passing null for a range or HEAD request keeps
            // partial or empty bodies from becoming cache files.
            serveOrigin(ctx, proxyRequest, request, range, head,
                    proxyRequest.isCacheEnabled() && range == null && !head ? cacheManager : null);
        } catch (IOException e) {
            // Failures here may come after the response head is out, so no status is sent and the
            // connection is only closed.
            new StreamIOError(TAG, "serve " + request.uri() + ": " + e);
            ctx.close();
        }
    }

    private void serveFile(ChannelHandlerContext ctx, File file, String range, boolean head) throws IOException {
        long length = file.length();
        long[] bounds = parseRange(range, length);
        if (range != null && bounds == null) {
            HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.REQUESTED_RANGE_NOT_SATISFIABLE);
            response.headers().set(HttpHeaderNames.CONTENT_RANGE, "bytes */" + length);
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, 0);
            response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
            ctx.write(response);
            ctx.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT).addListener(ChannelFutureListener.CLOSE);
            return;
        }
        long start = bounds == null ? 0 : bounds[0];
        // Without a range the whole file is sent. An empty file gives end -1, Content-Length 0 and
        // no read at all.
        long end = bounds == null ? length - 1 : bounds[1];
        HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                bounds == null ? HttpResponseStatus.OK : HttpResponseStatus.PARTIAL_CONTENT);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type != null ? type : "application/octet-stream");
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, end - start + 1);
        response.headers().set(HttpHeaderNames.ACCEPT_RANGES, HttpHeaderValues.BYTES);
        response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
        if (bounds != null) {
            response.headers().set(HttpHeaderNames.CONTENT_RANGE, "bytes " + start + "-" + end + "/" + length);
        }
        // The head is flushed before the body so the player can start reading it first.
        ctx.writeAndFlush(response);
        if (!head) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(start);
                long remaining = end - start + 1;
                byte[] buffer = new byte[BUFFER_SIZE];
                // remaining keeps the reads inside the range. For "bytes=100-199" the file is read
                // from offset 100, 100 bytes in all, in a single read.
                while (remaining > 0 && ctx.channel().isActive()) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    // The loop also stops at end of file.
                    if (n < 0) {
                        break;
                    }
                    remaining -= n;
                    if (!writeChunk(ctx, buffer, n)) {
                        // A failed write means the player is gone, so no last content is written.
                        return;
                    }
                }
            }
        }
        ctx.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT).addListener(ChannelFutureListener.CLOSE);
    }

    private void serveOrigin(ChannelHandlerContext ctx, ProxyRequest proxyRequest, HttpRequest request,
                             String range, boolean head, CacheManager cacheManager) throws IOException {
        String originUrl = proxyRequest.getOriginUrl();
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(originUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // HEAD is passed on as HEAD. A Range header is forwarded, so the origin itself answers
            // with the partial content.
            connection.setRequestMethod(head ? "HEAD" : "GET");
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            String userAgent = request.headers().get(HttpHeaderNames.USER_AGENT);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // getResponseCode connects, sends the request and reads the status. Any I/O failure up
            // to here becomes 502.
            code = connection.getResponseCode();
        } catch (IOException e) {
            new NetworkError(TAG, "origin " + originUrl + ": " + e);
            sendStatus(ctx, HttpResponseStatus.BAD_GATEWAY);
            return;
        }
        try {
            // Origin errors are passed on with their own code and an empty body.
            if (code >= 400) {
                Logger2.error(TAG, "origin answered " + code + " for " + originUrl);
                sendStatus(ctx, HttpResponseStatus.valueOf(code));
                return;
            }
            // The length is -1 when the origin sent no Content-Length. The header is then left out
            // and the stream is not cached.
            long length = connection.getContentLengthLong();
            HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(code));
            copyHeader(connection, response, "Content-Type", HttpHeaderNames.CONTENT_TYPE);
            copyHeader(connection, response, "Content-Range", HttpHeaderNames.CONTENT_RANGE);
            copyHeader(connection, response, "Accept-Ranges", HttpHeaderNames.ACCEPT_RANGES);
            if (length >= 0) {
                response.headers().set(HttpHeaderNames.CONTENT_LENGTH, length);
            }
            response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
            ctx.writeAndFlush(response);
            if (head) {
                ctx.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT).addListener(ChannelFutureListener.CLOSE);
                return;
            }

            String key = proxyRequest.getCacheKey();
            // Only a complete 200 answer of known length is cached. beginWrite can still refuse
            // and return null, for example when caching is off, the stream is too large or it is
            // already being written.
            File part = cacheManager != null && code == 200 && length >= 0 ? cacheManager.beginWrite(key, length) : null;
            try (InputStream in = connection.getInputStream();
                 OutputStream cacheOut = part != null ? new FileOutputStream(part) : null) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long copied = 0;
                int n;
                // The copy runs until the origin's stream reports its end with -1.
                while ((n = in.read(buffer)) >= 0) {
                    if (n == 0) {
                        continue;
                    }
                    copied += n;
                    if (cacheOut != null) {
                        cacheOut.write(buffer, 0, n);
                        // cached before the stream's end reaches the player, which may hang up or ask again at once
                        if (copied == length) {
                            // The part file is closed before the commit, so the renamed cache file
                            // holds every byte. With a length of 1000 the commit happens when
                            // copied reaches exactly 1000.
                            cacheOut.close();
                            cacheManager.commit(key, part);
                            // Clearing part keeps the finally block from deleting a committed
                            // file.
                            part = null;
                        }
                    }
                    // When the player hangs up, the download from the origin stops too. An
                    // unfinished part file is then still set and gets aborted.
                    if (!writeChunk(ctx, buffer, n)) {
                        break;
                    }
                }
            } finally {
                // the stream broke off before its end
                if (part != null) {
                    cacheManager.abort(part);
                }
            }
            // The body is closed off only while the player is still connected.
            if (ctx.channel().isActive()) {
                ctx.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT).addListener(ChannelFutureListener.CLOSE);
            }
        } finally {
            // The origin connection is released however the copy ended.
            connection.disconnect();
        }
    }

    private static void copyHeader(HttpURLConnection connection, HttpResponse response, String name,
                                   CharSequence target) {
        String value = connection.getHeaderField(name);
        if (value != null) {
            response.headers().set(target, value);
        }
    }

    /** Writes one chunk and waits until it is written; false when the player has gone. */
    private static boolean writeChunk(ChannelHandlerContext ctx, byte[] buffer, int n) {
        if (!ctx.channel().isActive()) {
            return false;
        }
        try {
            // The bytes are copied, so the caller can refill the array for the next read. Waiting
            // for each write leaves at most one chunk pending, so a slow player slows the reads
            // from the file or the origin.
            return ctx.writeAndFlush(new DefaultHttpContent(Unpooled.copiedBuffer(buffer, 0, n)))
                    .await().isSuccess();
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the pool thread can see it, and serving stops.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Status-only answers carry an empty body and close the connection once they are flushed.
     */
    private static void sendStatus(ChannelHandlerContext ctx, HttpResponseStatus status) {
        HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, status);
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, 0);
        response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
        ctx.write(response);
        ctx.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * The first and last byte of a "bytes=first-[last]" or "bytes=-suffix" range, or null when
     * there is no range or it can't be served.
     */
    private static long[] parseRange(String range, long length) {
        // A header without the "bytes=" unit or with several ranges can't be served and gives
        // null.
        if (range == null || !range.startsWith("bytes=") || range.indexOf(',') >= 0) {
            return null;
        }
        String spec = range.substring(6).trim();
        int dash = spec.indexOf('-');
        if (dash < 0) {
            return null;
        }
        try {
            long start;
            long end;
            if (dash == 0) {
                // Suffix form, for a length of 1000: "bytes=-200" gives 800..999, and a suffix
                // larger than the file starts at 0.
                long suffix = Long.parseLong(spec.substring(1));
                start = Math.max(0, length - suffix);
                end = length - 1;
            } else {
                start = Long.parseLong(spec.substring(0, dash));
                // For a length of 1000, "bytes=500-" gives 500..999, and "bytes=500-5000" has its
                // end clamped to 999.
                end = dash == spec.length() - 1 ? length - 1 : Math.min(length - 1, Long.parseLong(spec.substring(dash + 1)));
            }
            // A start at or past the end gives null. Examples are "bytes=1000-" on a 1000-byte
            // file, "bytes=-0", and any range on an empty file.
            if (start > end || start >= length) {
                return null;
            }
            return new long[]{start, end};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
