package com.brametro.melon.mcache;

import android.net.Uri;
import android.text.TextUtils;

import com.brametro.melon.mcache.error.NetworkError;
import com.brametro.melon.mcache.error.OtherError;
import com.brametro.melon.mcache.error.ParamError;
import com.brametro.melon.mcache.error.StreamIOError;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.NetUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import util.AppConfig;
import util.Logger2;

class CacheServer {
    private static final String TAG = "CacheServer";

    /**
     * Each transition uses compareAndSet, so only one caller of start or stop proceeds, and a
     * repeat call while already in that state does nothing.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    private EventLoopGroup bossGroup = null;
    private EventLoopGroup workerGroup = null;

    /**
     * Counted down once the bind succeeds; stop replaces it with a fresh latch so that a later
     * start can signal readiness again.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Holds "ip:port" of the bound proxy. It is null before a successful start and after stop, and
     * buildProxyUrl refuses to run while it is empty.
     */
    private String address = null;
    private int port = 0;

    public CacheServer() {
    }

    // Rewrites an mcache:// or file:// URL into a request against the local proxy.
    public String buildProxyUrl(String originalUrl, String strClientID) throws NetworkError.HostError, ParamError.IllegalArgumentError {
        // Requires start to have bound the server first; otherwise every call throws HostError.
        if (TextUtils.isEmpty(this.address)) {
            throw new NetworkError.HostError(TAG, "Could not get host address.");
        } else {
            int type = this.getProtocolType(originalUrl);
            StringBuilder sb;
            if (type == -1) {
                // The error names only the scheme before "://", or the whole string if there is
                // none; a null URL prints as "null".
                int index = originalUrl == null ? -1 : originalUrl.indexOf("://");
                sb = new StringBuilder(index < 0 ? String.valueOf(originalUrl) : originalUrl.substring(0, index));
                sb.append(" not supported protocol.");
                throw new ParamError.IllegalArgumentError(TAG, sb.toString());
            } else {
                String path;
                int port;
                if (type == 0) {
                    // Everything from the stream path onward is copied unchanged into the proxy
                    // URL, so the path must be found before the host is cut out.
                    int index = originalUrl.indexOf("/smartstream");
                    if (index < 0) {
                        index = originalUrl.indexOf("/prestream");
                    }

                    if (index < 0) {
                        index = originalUrl.indexOf("/prestream");
                    }

                    if (index < 0) {
                        path = "Can not support the path.\n" + originalUrl;
                        throw new ParamError.IllegalArgumentError(TAG, path);
                    }

                    // Text between "mcache://" and the stream path is host[:port]
                    path = originalUrl.substring(9, index);
                    // 58 is the character ':'. For the host part "h:8080" the colon index is 1,
                    // giving port 8080 and host "h"; with no colon the port stays 80. A
                    // non-numeric port makes Integer.parseInt throw NumberFormatException.
                    int host = path.indexOf(58);
                    port = 80;
                    if (host > 0) {
                        port = Integer.parseInt(path.substring(host + 1));
                        path = path.substring(0, host);
                    }

                    StringBuilder stringBuilder = new StringBuilder(originalUrl.length() + 64);
                    stringBuilder.append("http://");
                    stringBuilder.append(this.address);
                    stringBuilder.append(originalUrl.substring(index));
                    stringBuilder.append("&_host=").append(path);
                    stringBuilder.append("&_port=").append(port);
                    stringBuilder.append("&_c=").append(strClientID);
                    return stringBuilder.toString();
                } else {
                    String PROTO_LOCALFS = "file://";
                    path = "http://";
                    port = originalUrl.indexOf(PROTO_LOCALFS);
                    if (port < 0) {
                        sb = new StringBuilder("Can not support the path.\n");
                        sb.append(originalUrl);
                        throw new ParamError.IllegalArgumentError(TAG, sb.toString());
                    } else {
                        String localpath = originalUrl.substring(port + PROTO_LOCALFS.length());
                        sb = new StringBuilder(originalUrl.length() + 64);
                        sb.append(path);
                        sb.append(this.address);
                        sb.append("/localstream");
                        sb.append("&localPath=").append(localpath);
                        sb.append("&_c=").append(strClientID);
                        return sb.toString();
                    }
                }
            }
        }
    }

    public void stop() {
        // Only the caller that flips started from true to false runs the teardown.
        if (this.started.compareAndSet(true, false)) {
            CacheManager manager = CacheManager.getInstance();
            if (manager != null) {
                try {
                    // The cache is released before the event loops shut down. A release failure is
                    // only logged, so shutdown still continues.
                    manager.release();
                } catch (StreamIOError e) {
                    Logger2.error(TAG, e.toString());
                }
            }

            if (this.bossGroup != null) {
                this.bossGroup.shutdownGracefully();
            }

            if (this.workerGroup != null) {
                this.workerGroup.shutdownGracefully();
            }

            this.address = null;
            // A fresh latch makes isRunning2 wait again during a later start instead of seeing the
            // old, already-released one.
            this.readyLatch = new CountDownLatch(1);
            Logger2.info(TAG, "Close cache server");
        }
    }

    // 0 for mcache://, 1 for file://, -1 otherwise
    public int getProtocolType(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("mcache://")) {
                return 0;
            }
            if (url.startsWith("file://")) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * True only for a URI with an explicit port whose host is the IPv4 loopback literal and whose
     * port equals the bound proxy port; a URI without a port reports -1 and fails.
     */
    public boolean isProxyUri(Uri uri) {
        return uri != null && uri.getHost() != null && uri.getPort() != -1
                && uri.getHost().equals(NetUtil.LOCALHOST4.getHostAddress())
                && this.port == uri.getPort();
    }

    /**
     * If started is set but the latch is still up (start is binding on another thread), waits at
     * most 100 ms. On interrupt it restores the thread's flag and returns the started value.
     */
    public boolean isRunning2() {
        boolean isRunning = this.started.get();
        long latchCount = this.readyLatch.getCount();
        if (isRunning && latchCount > 0L) {
            try {
                Logger2.debug(TAG, "isRunning() - Waiting to start server.");
                this.readyLatch.await(100L, TimeUnit.MILLISECONDS);
                isRunning = true;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        return isRunning;
    }

    public void start() throws NetworkError.PortError, ParamError.IllegalStateError {
        Logger2.info(TAG, "Start cache server");
        // The settings are read before the started check, so they are fetched even when the call
        // turns out to be a no-op.
        String cacheDIR = CacheSettings.getCacheDir();
        long cacheStorageSize = CacheSettings.getCacheSize();
        if (this.started.compareAndSet(false, true)) {
            StringBuilder sb;
            if (cacheDIR != null && cacheStorageSize >= 0L) {
                String debugFilepath;
                File debugFile;
                sb = new StringBuilder(cacheDIR);
                sb.append("/").append("melon.debug");
                debugFilepath = sb.toString();
                debugFile = new File(debugFilepath);
                // A marker file in the cache directory switches on debug settings
                if (debugFile.exists()) {
                    CacheSettings.setDebugMode(true);
                    CacheSettings.setVerboseLog(true);
                    CacheSettings.setLogLevel(0);
                }

                // One thread accepts connections and one thread handles I/O for all of the
                // accepted channels.
                this.bossGroup = new NioEventLoopGroup(1);
                this.workerGroup = new NioEventLoopGroup(1);
                final int port = AppConfig.getProxyPort();
                ServerBootstrap b = new ServerBootstrap();

                try {
                    // With AUTO_READ off, accepted channels read nothing until a handler asks for
                    // it. sync blocks until the bind finishes and rethrows a bind failure, which
                    // lands in the catch blocks below.
                    b.group(this.bossGroup, this.workerGroup).channel(NioServerSocketChannel.class).childHandler(new ProxyChannelInitializer()).childOption(ChannelOption.AUTO_READ, false).bind(port).sync().channel();
                    // address and port are assigned before countDown, so threads released from
                    // readyLatch see both values.
                    this.address = NetUtil.LOCALHOST4.getHostAddress() + ":" + port;
                    this.port = port;
                    this.readyLatch.countDown();
                    Logger2.info(TAG, "Internal proxy server listens on " + this.address);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    sb = new StringBuilder("start - Can't start the proxy server: ");
                    sb.append(e.getMessage());
                    // Shutting down both groups and clearing started lets a later start retry from
                    // scratch.
                    this.abortStart();
                    throw new ParamError.IllegalStateError(TAG, sb.toString());
                } catch (Exception e) {
                    sb = new StringBuilder("start - Can't start the proxy server: ");
                    sb.append(e.toString());
                    this.abortStart();
                    throw new ParamError.IllegalStateError(TAG, sb.toString());
                }
            } else {
                sb = new StringBuilder("start - The cache settings are invalid.[cache directory: ");
                sb.append(cacheDIR);
                sb.append(", cache size: ");
                sb.append(cacheStorageSize);
                sb.append("]");
                String errMsg = sb.toString();
                throw new ParamError.IllegalStateError(TAG, errMsg);
            }
        }

    }

    private void abortStart() {
        this.bossGroup.shutdownGracefully();
        this.workerGroup.shutdownGracefully();
        this.started.set(false);
    }
}
