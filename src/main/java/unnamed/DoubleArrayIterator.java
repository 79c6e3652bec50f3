/*
 * Walks a double array upward from index 0, one element per nextDouble call; index is the next
 * position to read, and hasNext stays true while index is below the length.
 */
package unnamed;

import kotlin.collections.DoubleIterator;

public final class DoubleArrayIterator extends DoubleIterator {
    public final double[] array;
    public int index;

    public DoubleArrayIterator(double[] dArr) {
        this.array = dArr;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override // kotlin.collections.DoubleIterator
    public double nextDouble() {
        // Index is advanced before the read; on an out-of-bounds read it is stepped back so that
        // the failed call leaves index unchanged (with length 2 and index 2, index ends at 2). The
        // message is then passed to IndexErrors3.throwIndexError.
        try {
            double[] dArr = this.array;
            int i = this.index;
            this.index = i + 1;
            return dArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            IndexErrors3.throwIndexError(e.getMessage());
            return 0.0;
        }
    }
}
