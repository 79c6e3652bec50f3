/*
 * Presents a long[] as a read-only Collection of UnsignedLong without copying it: the constructor
 * keeps the caller's array. Each instance method delegates to a static Impl function that takes
 * the raw array, so the same logic also works on bare arrays. Collection mutators throw
 * UnsupportedOperationException, but setImpl writes straight into the array and every holder of
 * that array sees the change. Iteration and toArray box each element into a new UnsignedLong.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.collections.ArraysKt;

public final class ULongArray implements Collection<UnsignedLong>, KMappedMarker {

    public final long[] storage;

    /**
     * Returns the given array itself; the int overload allocates one filled with zeros.
     */
    public static long[] constructorImpl(long[] storage) {
        return storage;
    }

    public static long[] constructorImpl(int size) {
        return constructorImpl(new long[size]);
    }

    @Override
    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    public ULongArray(long[] storage) {
        this.storage = storage;
    }

    public static final ULongArray boxImpl(long[] storage) {
        return new ULongArray(storage);
    }

    public final long[] getStorage() {
        return this.storage;
    }

    @Override
    public boolean add(UnsignedLong element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection<? extends UnsignedLong> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains(Object element) {
        // null and any non-UnsignedLong element give false rather than an exception.
        if (!(element instanceof UnsignedLong)) {
            return false;
        }
        return containsLong(((UnsignedLong) element).getValue());
    }

    public boolean containsLong(long value) {
        return containsImpl(this.storage, value);
    }

    @Override
    public boolean containsAll(Collection<?> elements) {
        return containsAllImpl(this.storage, elements);
    }

    @Override
    public boolean equals(Object other) {
        return equalsImpl(this.storage, other);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.storage);
    }

    @Override
    public boolean isEmpty() {
        return isEmptyImpl(this.storage);
    }

    @Override
    public Iterator<UnsignedLong> iterator() {
        return iteratorImpl(this.storage);
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public int getSize() {
        return getSizeImpl(this.storage);
    }

    @Override
    public int size() {
        return getSize();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return (T[]) CollectionToArray.toArray(this, array);
    }

    @Override
    public String toString() {
        return toStringImpl(this.storage);
    }

    public static boolean containsImpl(long[] storage, long value) {
        return ArraysKt.contains(storage, value);
    }

    public static boolean containsAllImpl(long[] storage, Collection<?> collection) {
        Iterable<?> elements = collection;
        // An empty collection is contained in anything, even an empty array. Otherwise every
        // element must be an UnsignedLong whose value is in storage: for storage [1, 2], a
        // collection holding UnsignedLong 2 gives true, one holding a String gives false. Each
        // element scans the whole array.
        if (collection.isEmpty()) {
            return true;
        }
        Iterator<?> it = elements.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (!(element instanceof UnsignedLong) || !ArraysKt.contains(storage, ((UnsignedLong) element).getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsImpl(long[] storage, Object obj) {
        // Intrinsics.areEqual falls back to the array's own equals, which for Java arrays is
        // identity, so two wrappers are equal only when they share one array, even though
        // hashCodeImpl hashes contents.
        return (obj instanceof ULongArray) && Intrinsics.areEqual(storage, ((ULongArray) obj).getStorage());
    }

    /**
     * No bounds check beyond Java's own, so a bad index throws ArrayIndexOutOfBoundsException.
     */
    public static final long getImpl(long[] storage, int index) {
        return storage[index];
    }

    public static final void setImpl(long[] storage, int index, long value) {
        storage[index] = value;
    }

    public static int hashCodeImpl(long[] storage) {
        return Arrays.hashCode(storage);
    }

    public static boolean isEmptyImpl(long[] storage) {
        return storage.length == 0;
    }

    public static Iterator<UnsignedLong> iteratorImpl(long[] storage) {
        return new ElementIterator(storage);
    }

    public static int getSizeImpl(long[] storage) {
        return storage.length;
    }

    public static String toStringImpl(long[] storage) {
        // Prints the raw signed longs, so an unsigned value above Long.MAX_VALUE shows as
        // negative; [1, 2] gives ULongArray(storage=[1, 2]).
        return "ULongArray(storage=" + Arrays.toString(storage) + ')';
    }

    public static final class ElementIterator implements Iterator<UnsignedLong>, KMappedMarker {
        /**
         * Position of the next element; starts at 0 and only moves forward.
         */
        public int index;
        public final long[] array;

        public ElementIterator(long[] array) {
            this.array = array;
        }

        @Override
        public boolean hasNext() {
            return this.index < this.array.length;
        }

        @Override
        public UnsignedLong next() {
            return new UnsignedLong(nextLong());
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        public long nextLong() {
            // Reads the current index, then advances it; past the end the index is passed as text
            // to ElementErrors.noSuchElement and is not advanced.
            int i = this.index;
            long[] values = this.array;
            if (i < values.length) {
                this.index = i + 1;
                return values[i];
            }
            ElementErrors.noSuchElement(String.valueOf(i));
            return 0L;
        }
    }
}
