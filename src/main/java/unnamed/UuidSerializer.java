/*
 * Serializes kotlin.uuid.Uuid values as plain strings. serialize casts the value and writes its
 * toString form. deserialize reads a string and parses it back, so a round trip keeps the value.
 * The descriptor declares a primitive STRING kind, so formats treat the field like any other
 * string.
 */
package unnamed;

import kotlin.uuid.Uuid;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UuidSerializer implements KSerializer {
    public static final UuidSerializer INSTANCE = new UuidSerializer();

    /**
     * Set once in the static block before any instance use.
     */
    public static final SerialDescriptor descriptor;

    @Override
    public void serialize(Encoder encoder, Object value) {
        // The value must be a Uuid, or the cast throws ClassCastException.
        this.encodeUuid(encoder, ((Uuid) value));
    }

    @Override
    public Uuid deserialize(Decoder decoder) {
        // Malformed text makes parse throw instead of returning a value.
        return Uuid.Companion.parse(decoder.decodeString());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void encodeUuid(Encoder encoder, Uuid value) {
        encoder.encodeString(value.toString());
    }

    static {
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlin.uuid.Uuid", PrimitiveKind.STRING.INSTANCE);
    }

}
