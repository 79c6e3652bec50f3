package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectThrower2 {
    /**
     * Always throws. The message is str followed by index in decimal.
     */
    public static final void throwInvalidObject(String str, int index) throws InvalidObjectException {
        throw new InvalidObjectException(str + index);
    }
}
