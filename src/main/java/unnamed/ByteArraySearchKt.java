/*
 * Searches for one byte in the window from fromIndex up to, but not including, toIndex, and checks
 * for a zero-size buffer.
 */
package unnamed;

public abstract class ByteArraySearchKt {

    public static final boolean isEmptyBuffer(ByteBufferSource buffer) {
        return buffer.size() == 0;
    }

    public static final int indexOfByte(ByteBufferSource buffer, byte subByte, int fromIndex, int toIndex) {
        // fromIndex must lie inside the buffer, so a search of an empty buffer is rejected here.
        if (fromIndex < 0 || fromIndex >= buffer.size()) {
            Errors.throwIllegalArgument(String.valueOf(fromIndex));
            return 0;
        }

        if (fromIndex > toIndex || toIndex > buffer.size()) {
            Errors.throwIllegalArgument(String.valueOf(toIndex));
            return 0;
        }
        int currentOffset = buffer.offset();
        byte[] currentBytes = buffer.byteArray(true);

        // Indices are buffer-relative and shifted by its offset into the array; with offset 4,
        // fromIndex 2 reads slot 6 and a match returns 2.
        for (int i = fromIndex; i < toIndex; ++i) {
            if (currentBytes[currentOffset + i] == subByte) return i;
        }
        return -1;
    }
}
