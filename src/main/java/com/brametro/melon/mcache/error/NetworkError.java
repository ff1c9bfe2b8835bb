package com.brametro.melon.mcache.error;

/**
 * Failures of the proxy's own sockets and of the connection to the origin server.
 */
public class NetworkError extends MCacheError {
    public NetworkError(String tag, String message) {
        super(message);
        ErrorReporter.report(tag, this);
    }

    /** The proxy has no local address to hand out (it is not listening). */
    public static class HostError extends NetworkError {
        public HostError(String tag, String message) {
            super(tag, message);
        }
    }

    /** The proxy port can't be used. */
    public static class PortError extends NetworkError {
        public PortError(String tag, String message) {
            super(tag, message);
        }
    }

    /** The proxy server could not be started. */
    public static class OperationStartError extends NetworkError {
        public OperationStartError(String tag, String message) {
            super(tag, message);
        }
    }
}
