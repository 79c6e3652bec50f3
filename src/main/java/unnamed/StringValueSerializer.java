package unnamed;

import kotlinx.serialization.encoding.Decoder;
/**
 * Stateless, so the shared INSTANCE can be used everywhere.
 */
public final class StringValueSerializer implements TypeSerializer {
    public static final StringValueSerializer INSTANCE = new StringValueSerializer();
    public static final MetadataTable descriptor = new PrimitiveDescriptor("kotlin.String", TaskState.Transferring.INSTANCE);

    @Override
    public String deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    @Override
    public MetadataTable getDescriptor() {
        return descriptor;
    }

    public void serialize(ValueEncoder encoder, String value) {
        encoder.encodeString(value);
    }

    @Override
    public void serialize(ValueEncoder encoder, Object obj) {
        // A value that is not a String fails here with ClassCastException.
        serialize(encoder, (String) obj);
    }
}
