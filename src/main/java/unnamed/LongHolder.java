/*
 * Serializable mutable box for one long; toString prints only the number.
 */
package unnamed;

import java.io.Serializable;

public final class LongHolder implements Serializable {
    public long value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
