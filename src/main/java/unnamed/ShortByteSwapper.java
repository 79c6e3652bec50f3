package unnamed;

/**
 * Reverses the two bytes of a short; for example, 0x1234 becomes 0x3412.
 */
public abstract class ShortByteSwapper {
    public static final short swap(short s) {
        return Short.reverseBytes(s);
    }
}
