/*
 * A kotlinx.serialization serializer that writes and reads a value as a plain primitive string
 * under the serial name kotlin.String.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
public final class StringValueSerializer implements KSerializer {
    public static final StringValueSerializer INSTANCE = new StringValueSerializer();
    /**
     * One descriptor is shared by all uses; its STRING kind tells formats to encode the value as a
     * primitive string.
     */
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.String", PrimitiveKind.STRING.INSTANCE);

    @Override
    public String deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, String value) {
        encoder.encodeString(value);
    }

    /**
     * Untyped entry point required by KSerializer; a non-String argument fails the cast with
     * ClassCastException.
     */
    @Override
    public void serialize(Encoder encoder, Object obj) {
        serialize(encoder, (String) obj);
    }
}
