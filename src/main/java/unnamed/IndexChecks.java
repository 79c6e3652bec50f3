/*
 * Holds static bounds checks that throw before a list view reads outside its backing list.
 */
package unnamed;

/** The bounds checks of the list views (SubList). */
public final class IndexChecks {
    private IndexChecks() {
    }

    /**
     * Valid indexes run from 0 to size-1, so with size 3, index 3 throws.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * The range is half-open, so fromIndex equal to toIndex is an empty range. Bounds are checked
     * first: (2, 5, 3) throws IndexOutOfBounds, and (2, 1, 3) throws IllegalArgumentException.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
