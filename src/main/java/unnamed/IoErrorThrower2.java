/*
 * Throws an IOException whose message joins the string forms of both arguments.
 */
package unnamed;

import java.io.IOException;

public final class IoErrorThrower2 {
    public static void throwIoException(Object first, Object second) throws IOException {
        // String concatenation renders null as the text null, so (null, 5) gives the message
        // null5.
        throw new IOException("" + first + second);
    }
}
