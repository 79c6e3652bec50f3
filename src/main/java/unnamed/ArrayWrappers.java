/*
 * Wraps primitive arrays as Kotlin primitive iterators, not lists. Long and int arrays use
 * ArrayIteratorsKt.iterator, while float and double arrays get FloatArrayIterator and
 * DoubleArrayIterator.
 */
package unnamed;

import kotlin.collections.DoubleIterator;
import kotlin.collections.FloatIterator;
import kotlin.collections.IntIterator;
import kotlin.collections.LongIterator;
import kotlin.jvm.internal.ArrayIteratorsKt;

public abstract class ArrayWrappers {
    public static final LongIterator asLongList(long[] jArr) {
        return ArrayIteratorsKt.iterator(jArr);
    }

    public static final FloatIterator asFloatList(float[] fArr) {
        return new FloatArrayIterator(fArr);
    }

    public static final IntIterator asIntList(int[] iArr) {
        return ArrayIteratorsKt.iterator(iArr);
    }

    public static final DoubleIterator asDoubleList(double[] dArr) {
        return new DoubleArrayIterator(dArr);
    }
}
