/*
 * Walks a float array from the start, one value per nextFloat call, and reports a read past the
 * end through IndexErrors3 instead of the raw array exception.
 */
package unnamed;

import kotlin.collections.FloatIterator;

public final class FloatArrayIterator extends FloatIterator {
    /**
     * Position of the next value to return; hasNext is false once it reaches values.length.
     */
    public int index;
    public final float[] values;

    public FloatArrayIterator(float[] array) {
        values = array;
    }

    @Override
    public float nextFloat() {
        try {
            return values[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the failed increment so index stays at values.length and hasNext stays false.
            index--;
            IndexErrors3.throwIndexError(e.getMessage());
            return 0.0f;
        }
    }

    @Override
    public boolean hasNext() {
        return index < values.length;
    }
}
