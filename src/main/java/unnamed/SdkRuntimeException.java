/*
 * An unchecked exception that carries a message and an optional cause; its fixed serialVersionUID
 * keeps the serialized form stable.
 */
package unnamed;

public class SdkRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -2912559384646531479L;

    public SdkRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkRuntimeException(String message) {
        super(message);
    }
}
