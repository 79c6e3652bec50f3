/*
 * Throws an IOException whose message is the prefix followed directly by the code, so "err" and 5
 * give "err5".
 */
package unnamed;

import java.io.IOException;

public final class IoErrorThrower {
    public static void throwIoError(String prefix, int code) throws IOException{
        String message = new StringBuilder(prefix).append(code).toString();

        throw new IOException(message);
    }
}
