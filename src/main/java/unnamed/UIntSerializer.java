/*
 * Serializes the unsigned-int value type as an inline int under the descriptor name kotlin.UInt,
 * built from the standard Int serializer. One shared instance and descriptor serve all calls.
 */
package unnamed;

import kotlin.jvm.internal.IntCompanionObject;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.Decoder;
public final class UIntSerializer implements ValueSerializer {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    public static final MetadataTable descriptor = DescriptorFactory.buildPrimitive("kotlin.UInt", BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE));

    @Override
    public Object deserialize(Decoder decoder) {
        // The int from decodeValue is passed to UInt.vqz2DWT to produce the returned object.
        return UInt.vqz2DWT(decodeValue(decoder));
    }

    public int decodeValue(Decoder decoder) {
        // Reads an inline int through this serializer's descriptor and passes it through
        // UInt.fQJRAN7Ss.
        return UInt.fQJRAN7Ss(decoder.decodeInline(getDescriptor()).decodeInt());
    }

    @Override
    public MetadataTable getDescriptor() {
        return descriptor;
    }

    public void encodeValue(Encoder encoder, int i) {
        encoder.encodeInline(getDescriptor()).encodeInt(i);
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // Mirrors decodeValue: d17aNa yields the int, which is written inline under the same
        // descriptor.
        encodeValue(encoder, ((UInt) obj).d17aNa());
    }
}
