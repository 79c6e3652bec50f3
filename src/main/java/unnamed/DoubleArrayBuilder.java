/*
 * Grows a double array as values are appended and returns a copy trimmed to the filled length. The
 * constructor counts the whole given array as filled. Append makes room before it writes at index
 * size. toArray copies only the first size elements.
 */
package unnamed;

import java.util.Arrays;

public final class DoubleArrayBuilder extends ArrayBuilderBase {
    public double[] values;
    public int size;

    public DoubleArrayBuilder(double[] values) {
        super();

        this.values = values;
        this.size = values.length;
        // Storage starts with at least ten slots. A longer given array is kept at its own length.
        this.ensureCapacity(10);
    }

    public final void append(double value) {
        ArrayBuilderBase.ensureCapacity$default(this, 0, 1, null);
        int index = this.getSize();
        double[] array = this.values;
        this.size = index + 1;
        array[index] = value;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public double[] toArray() {
        double[] result = Arrays.copyOf(this.values, this.getSize());
        return result;
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if (this.values.length < requiredCapacity) {
            // The new length is CapacityMath.max of the requested capacity and twice the current
            // length. No copy is made when the array is already long enough.
            this.values = Arrays.copyOf(this.values, CapacityMath.max(requiredCapacity, this.values.length * 2));
        }
    }
}
