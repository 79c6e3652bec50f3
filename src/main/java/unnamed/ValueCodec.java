package unnamed;

public interface ValueCodec extends Decoder2, cmZ0Sg {
    /**
     * Exposes a serializer and a structure alongside the inherited decoding contract.
     */
    lbxkhw8tDfo getSerializer();

    ChangeBase getStructure();
}
