package unnamed;

import kotlinx.serialization.SerializationException;

/**
 * An exception indicating that an unknown field was found in the message.
 */
public final class UnknownFieldException extends SerializationException {

    public UnknownFieldException(String message) {
        super(message);
    }

    /**
     * Example: index 7 gives the message "An unknown field for index 7".
     */
    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}
