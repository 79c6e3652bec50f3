package unnamed;

/**
 * Abstract and made only of static factories, so it is used without creating instances.
 */
public abstract class ArrayWrappers {
    public static final LongList asLongList(long[] jArr) {
        return new LongArrayList(jArr);
    }

    public static final FloatIterator asFloatList(float[] fArr) {
        return new FloatArrayIterator(fArr);
    }

    public static final IntList asIntList(int[] iArr) {
        return new IntArrayList(iArr);
    }

    public static final DoubleList asDoubleList(double[] dArr) {
        return new DoubleArrayIterator(dArr);
    }
}
