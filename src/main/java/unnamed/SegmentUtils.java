/*
 * Bit arithmetic for 32-slot segments, a factory for a segment that holds one element, and the
 * empty persistent vector from kotlinx immutable collections.
 */
package unnamed;

import kotlinx.collections.immutable.PersistentList;
import kotlinx.collections.immutable.implementations.immutableList.UtilsKt;

public abstract class SegmentUtils {
    // (index - 1) rounded down to a multiple of 32
    public static final int segmentSize(int index) {
        // Example: index 33 gives 32 and index 32 gives 0. Index 0 gives -32, because the
        // subtraction goes below zero before the mask is applied.
        return index - 1 & ~0x1f;
    }

    public static final int segmentIndex(int index, int offset) {
        // Picks the 5-bit slot number at the given shift. For example, index 70 with offset 5
        // gives 2.
        return index >> offset & 0x1f;
    }

    public static final Object[] createSegmentArray(Object element) {
        Object[] segment = new Object[32];
        segment[0] = element;
        return segment;
    }

    public static final PersistentList getDefaultPool() {
        return UtilsKt.persistentVectorOf();
    }
}
