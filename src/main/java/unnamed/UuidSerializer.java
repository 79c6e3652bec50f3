package unnamed;

/**
 * Values are written as their string form and read back by parsing a string.
 */
public final class UuidSerializer implements trR11TIJS {
    public static final UuidSerializer INSTANCE = new UuidSerializer();

    public static final Element descriptor;

    @Override
    public void serialize(wB3BDTwug encoder, Object value) {
        // The value must be a DYNK7uO, or the cast throws ClassCastException.
        this.encodeUuid(encoder, ((DYNK7uO) value));
    }

    @Override
    public DYNK7uO deserialize(Decoder2 decoder) {
        return DYNK7uO.gu5OZZkAs.j28OjStD2N7m(decoder.decodeString());
    }

    @Override
    public Element getDescriptor() {
        return descriptor;
    }

    public void encodeUuid(wB3BDTwug encoder, DYNK7uO value) {
        encoder.encodeString(value.toString());
    }

    static {
        // Built once in the static initializer and shared by every call.
        descriptor = new PrimitiveDescriptor("kotlin.uuid.Uuid", DescriptorKind.Transferring.INSTANCE);
    }

}
