/*
 * Serializes byte arrays element by element through kotlinx.serialization composite encoders and
 * decoders. Encoding writes the first size bytes as indexed byte elements. Decoding first turns an
 * array into a ByteBuilder through toBuilder, then adds each decoded byte to it through
 * decodeElement. A shared INSTANCE is exposed alongside the public constructor.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
public final class ByteArraySerializer2 extends BaseSerializer
        implements ValueSerializer {
    public static final ByteArraySerializer2 INSTANCE = new ByteArraySerializer2();

    public ByteArraySerializer2() {
        super(SerializerFactory.createSerializer(ByteDescriptors.descriptor));
    }

    @Override
    public byte[] emptyValue() {
        return new byte[0];
    }

    public ByteBuilder newBuilder(byte[] data) {
        // The getClass call is a null check: a null array throws NullPointerException before any
        // builder is made.
        data.getClass();
        return new ByteBuilder(data);
    }

    public void encodeBytes(CompositeEncoder composite, byte[] content, int size) {
        composite.getClass();
        content.getClass();

        // Only the first size bytes are written, each at its own element index. A size larger than
        // content.length throws ArrayIndexOutOfBoundsException.
        for (int idx = 0; idx < size; idx++) {
            composite.encodeByteElement(this.getDescriptor(), idx, content[idx]);
        }
    }

    public int lengthOf(byte[] data) {
        data.getClass();
        return data.length;
    }

    @Override
    public int size(Object value) {
        byte[] data = (byte[]) value;
        return lengthOf(data);
    }

    @Override
    public void decodeElement(CompositeDecoder composite, int idx, Object builderObject, boolean checkIndex) {
        ByteBuilder builder = (ByteBuilder) builderObject;
        decodeBytes(composite, idx, builder, checkIndex);
    }

    @Override
    public Object toBuilder(Object value) {
        byte[] data = (byte[]) value;
        return newBuilder(data);
    }

    public void decodeBytes(CompositeDecoder composite, int index, ByteBuilder builder, boolean checkIndex) {
        composite.getClass();
        builder.getClass();

        // The index only selects which element the decoder reads. The checkIndex flag is not used
        // here.
        builder.append(composite.decodeByteElement(this.getDescriptor(), index));
    }

    @Override
    public void encodeElement(CompositeEncoder encoder, Object value, int size) {
        byte[] bytes = (byte[]) value;
        encodeBytes(encoder, bytes, size);
    }
}
