/*
 * getProxyPort returns the port from the system property when it parses as an int. Otherwise it
 * keeps one remembered port, and picks a new one when none is set yet or when the remembered one
 * can no longer be bound on 127.0.0.1.
 */
package util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Configuration of the streaming cache proxy.
 */
public class AppConfig {
    /** System property that fixes the proxy port; without it a free local port is picked. */
    public static final String KEY_PROXY_PORT = "KEY_PROXY_PORT";

    private static int proxyPort = 0;

    public static synchronized int getProxyPort() {
        String fixed = System.getProperty(KEY_PROXY_PORT);
        if (fixed != null && !fixed.trim().isEmpty()) {
            try {
                return Integer.parseInt(fixed.trim());
            } catch (NumberFormatException e) {
                Logger2.error("AppConfig", "Invalid proxy port: " + fixed);
            }
        }
        if (proxyPort == 0 || !isFree(proxyPort)) {
            // Port 0 lets the system choose a free port; the socket is closed at once, keeping
            // only its number. On failure the old value, possibly 0, is returned.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                proxyPort = socket.getLocalPort();
            } catch (IOException e) {
                Logger2.error("AppConfig", "No free port: " + e);
            }
        }
        return proxyPort;
    }

    private static boolean isFree(int port) {
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
