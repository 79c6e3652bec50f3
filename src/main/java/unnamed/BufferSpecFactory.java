package unnamed;

public abstract class BufferSpecFactory {
    /**
     * Returns a new fixed-size spec on every call; sizeBytes is passed through unchecked.
     */
    public static final BufferSpec.Fixed create(int sizeBytes) {
        return new BufferSpec.Fixed(sizeBytes);
    }
}
