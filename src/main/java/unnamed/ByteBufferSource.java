package unnamed;

/**
 * A run of bytes inside a backing array: size bytes from offset on. byteArray(true) hands the
 * backing array itself (indexes then need the offset), byteArray(false) a copy of the run alone.
 */
public final class ByteBufferSource {
    private final byte[] bytes;
    private final int offset;
    private final int size;

    public ByteBufferSource(byte[] bytes, int offset, int size) {
        this.bytes = bytes;
        this.offset = offset;
        this.size = size;
    }

    public int size() {
        return size;
    }

    public int offset() {
        return offset;
    }

    public byte[] byteArray(boolean shared) {
        if (shared) return bytes;
        byte[] copy = new byte[size];
        System.arraycopy(bytes, offset, copy, 0, size);
        return copy;
    }
}
