/*
 * Mutable single-value box whose toString yields "null" while value is unset.
 */
package unnamed;

import java.io.Serializable;

public final class MutablePlaylist implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
