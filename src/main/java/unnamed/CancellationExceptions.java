/*
 * Builds a CancellationException with a cause, which its constructors cannot take, by calling
 * initCause on the new instance.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CancellationExceptions {
    public static final CancellationException create(String message, Throwable cause) {
        CancellationException ce = new CancellationException(message);
        ce.initCause(cause);
        return ce;
    }
}
