/*
 * Thin wrappers that adapt java.io streams to Okio's Source and Sink. Also holds a check that
 * recognizes an AssertionError reporting a failed getsockname call.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import okio.Okio;
import okio.Sink;
import okio.Source;

public abstract class IoStreams {
    public static final String lineSeparator = System.lineSeparator();

    public static final Source source(InputStream stream) {
        return Okio.source(stream);
    }

    public static final boolean isGetsocknameError(AssertionError assertionError) {
        // Only errors that carry a cause can qualify, and a null message counts as no match.
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null ? StringUtils.containsDefault(message, "getsockname failed", false, 2, null) : false) {
                return true;
            }
        }
        return false;
    }

    public static final Sink sink(OutputStream stream) {
        return Okio.sink(stream);
    }
}
