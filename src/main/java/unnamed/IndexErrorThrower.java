package unnamed;

public final class IndexErrorThrower {
    public static void throwIndexError() {
        throw new IndexOutOfBoundsException();
    }

    /**
     * Always throws. A negative offset throws NegativeArraySizeException before the message is
     * built.
     */
    public static void throwIndex(int offset, Object obj1, int size, Object obj2, int currentIndex) {
        // The first argument is the builder's initial capacity, not part of the message.
        java.lang.StringBuilder sb = new java.lang.StringBuilder(offset);
        // The message is the four values joined with no separators.
        sb.append(obj1);
        sb.append(size);
        sb.append(obj2);
        sb.append(currentIndex);
        throw new java.lang.IndexOutOfBoundsException(sb.toString());
    }
}
