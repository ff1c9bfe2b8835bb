/*
 * Exposes one string constant through a class whose private constructor leaves INSTANCE as its
 * only instance.
 */
package com.kakao.i.connect.util;

import org.jetbrains.annotations.NotNull;

public final class RSAKey {
    @NotNull
    public static final RSAKey INSTANCE = new RSAKey();

    /**
     * Seven concatenated literals, each ending in a newline. As a compile-time constant it is
     * inlined into any code that reads it, so changing it means recompiling those readers.
     */
    @NotNull
    public static final String PUB_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjuxv+GHYYvXvR6fKvvI\n" +
            "xAtT92fUPwkV/JNd2eEZXi4dBkY6Zmjbk5SibGgxCwk+O6MNmDLSQ2nRo2KGBoge\n" +
            "Wrz271B2OZ4sYKLKsA5DdPCdOU893Gn92j5BV0Y/7s+Mh2TQrxcUl9J2qELhfZnE\n" +
            "LuqjtN3jQ73HZjkFq4fWxjaS9zI05z+T0ei95gNEwouA+IabZqxCrGyHKHhDGjXN\n" +
            "ydgAOYJmj4FKaYGhGJtJGROpdTB82+oC30TDeSZn0qT9P13w2uuHm2JOlHTTKG2W\n" +
            "wByrF7MiEp+nOmjyOJBq+ETM8tUKFdEgLQTRdFMsdXha+GaVy6gutgUlGDUmrD7i\n" +
            "1QIDAQAB\n";

    private RSAKey() {
    }
}
