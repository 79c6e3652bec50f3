package unnamed;

/**
 * Exposes a value descriptor and reads values from a Decoder2.
 */
public interface ValueSerializer {
    ValueDescriptor getDescriptor();

    /**
     * Reads a value from the given decoder.
     */
    Object deserialize(Decoder2 decoder);
}
