/*
 * Collects floats in an array that grows to at least double its capacity when full, so appends
 * take amortized constant time; build returns a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;
import kotlin.ranges.RangesKt;

public final class GrowableFloatArray extends PrimitiveArrayBuffer {
    public float[] buffer;
    public int size;

    public GrowableFloatArray(float[] array) {
        super();
        this.buffer = array;
        this.size = array.length;
        // Ensures capacity 10; a longer array is kept, and size starts at its full length.
        compact(10);
    }

    public final void append(float f) {
        PrimitiveArrayBuffer.compactWithDefault(this, 0, 1, null);
        float[] values = this.buffer;
        int position = length();
        this.size = position + 1;
        values[position] = f;
    }

    @Override
    public int length() {
        return this.size;
    }

    @Override
    public float[] build() {
        return Arrays.copyOf(this.buffer, length());
    }

    @Override
    public void compact(int newSize) {
        float[] values = this.buffer;
        if (values.length < newSize) {
            // Example: capacity 10 needing 11 grows to max(11, 20) = 20.
            this.buffer = Arrays.copyOf(values, RangesKt.coerceAtLeast(newSize, values.length * 2));
        }
    }
}
