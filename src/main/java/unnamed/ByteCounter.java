package unnamed;

import java.io.Serializable;

/**
 * Mutable int box (as LongHolder is for longs) that a lambda writes into for its caller.
 */
public final class ByteCounter implements Serializable {
    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
