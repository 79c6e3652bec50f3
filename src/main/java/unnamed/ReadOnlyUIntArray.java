/*
 * Static *Impl functions take the raw int array and hold the logic, and the instance methods
 * forward their storage to them. boxImpl wraps an array as it is, without copying. Lookups accept
 * only UInt values and compare their unboxed ints against the array. Iteration goes through
 * UIntArrayIterator, and each mutating Collection method throws UnsupportedOperationException.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.CollectionToArray;

// Read-only collection view over an int array whose elements are treated as unsigned values.
public final class ReadOnlyUIntArray implements Collection, KMappedMarker {
   /**
    * The backing array is shared with whoever created it, so writes through setImpl show through
    * every view of it.
    */
   public final int[] storage;

   public ReadOnlyUIntArray(int[] storage) {
      this.storage = storage;
   }

   public static String toStringImpl(int[] storage) {
      return "UIntArray(storage=" + Arrays.toString(storage) + ")";
   }

   public static Iterator iteratorImpl(int[] storage) {
      return (Iterator)(new ReadOnlyUIntArray.UIntArrayIterator(storage));
   }

   public static boolean equalsImpl(int[] storage, Object other) {
      if (!(other instanceof ReadOnlyUIntArray)) {
         return false;
      } else {
         // Intrinsics.areEqual falls back to the array's own equals, which is identity. Two views
         // are therefore equal only when they wrap the same array instance, so hashCodeImpl still
         // gives equal views equal hashes.
         return Intrinsics.areEqual(storage, ((ReadOnlyUIntArray)other).getStorage());
      }
   }

   public static int[] constructorImpl(int[] storage) {
      // A null array throws NullPointerException; otherwise the same array is returned unchanged.
      storage.getClass();
      return storage;
   }

   public static int[] constructorImpl(int size) {
      // The new array starts with every element 0, and a negative size throws
      // NegativeArraySizeException.
      return constructorImpl(new int[size]);
   }

   public static final void setImpl(int[] storage, int index, int value) {
      storage[index] = value;
   }

   public static boolean containsImpl(int[] storage, int element) {
      return ArraysKt.contains(storage, element);
   }

   public static final int getImpl(int[] storage, int index) {
      // Returns the element as a raw int passed through UInt.constructorImpl, not a boxed UInt. An
      // index outside the array throws ArrayIndexOutOfBoundsException.
      return UInt.constructorImpl(storage[index]);
   }

   public static int hashCodeImpl(int[] storage) {
      return Arrays.hashCode(storage);
   }

   public static boolean containsAllImpl(int[] storage, Collection elements) {
      elements.getClass();
      Iterable iterable = (Iterable)elements;
      // An empty argument collection counts as contained, even when the array is empty.
      if (((Collection)iterable).isEmpty()) {
         return true;
      }

      for (Object element : iterable) {
         // Any element that is not a UInt makes the whole check false, so a plain Integer 5 fails
         // even when 5 is stored.
         if (!(element instanceof UInt) || !ArraysKt.contains(storage, ((UInt)element).unboxImpl())) {
            return false;
         }
      }

      return true;
   }

   public static boolean isEmptyImpl(int[] storage) {
      boolean empty;
      if (storage.length == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public static int getSizeImpl(int[] storage) {
      return storage.length;
   }

   public static final ReadOnlyUIntArray boxImpl(int[] storage) {
      return new ReadOnlyUIntArray(storage);
   }

   public final int[] getStorage() {
      return this.storage;
   }

   @Override
   public boolean add(Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public boolean addAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public void clear() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean contains(Object element) {
      boolean notFound = false;
      boolean result = notFound;
      // A non-UInt argument, including null, returns false without searching.
      if (element instanceof UInt) {
         int value = ((UInt)element).unboxImpl();
         result = notFound;
         if (this.containsElement(value)) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public boolean containsAll(Collection elements) {
      elements.getClass();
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
   public Iterator iterator() {
      return iteratorImpl(this.storage);
   }

   @Override
   public boolean remove(Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public boolean removeAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public boolean retainAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public int getSize() {
      return getSizeImpl(this.storage);
   }

   @Override
   public int size() {
      return this.getSize();
   }

   public boolean containsElement(int element) {
      return containsImpl(this.storage, element);
   }

   @Override
   public Object[] toArray() {
      // Elements come from iterator(), so the resulting array holds UInt boxes.
      return CollectionToArray.toArray(this);
   }

   @Override
   public Object[] toArray(Object[] array) {
      array.getClass();
      return CollectionToArray.toArray(this, array);
   }

   @Override
   public String toString() {
      return toStringImpl(this.storage);
   }

   /**
    * Forward-only cursor over the array. index starts at 0 and counts the elements returned so
    * far.
    */
   public static final class UIntArrayIterator implements Iterator, KMappedMarker {
      public int index;
      public final int[] storage;

      public UIntArrayIterator(int[] storage) {
         storage.getClass();
         this.storage = storage;
      }

      @Override
      public boolean hasNext() {
         return this.index < this.storage.length;
      }

      @Override
      public Object next() {
         // Boxes the value from nextRawInt for callers of the generic Iterator interface.
         return UInt.boxImpl(this.nextRawInt());
      }

      @Override
      public void remove() {
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }

      public int nextRawInt() {
         int current = this.index;
         int[] array = this.storage;
         // Past the end, the exhausted index is passed as text to IndexErrors3.throwNoSuchElement.
         // The return 0 after it is only reached if that call returns.
         if (current < array.length) {
            this.index = current + 1;
            return UInt.constructorImpl(array[current]);
         } else {
            IndexErrors3.throwNoSuchElement(String.valueOf(current));
            return 0;
         }
      }
   }
}
