/*
 * A kotlinx.serialization serializer for boolean[] that builds on ArraySerializerBase with the
 * built-in Boolean element serializer. When writing, it calls encodeBooleanElement once per index.
 * When reading, it decodes one element per index and appends it to a BooleanArrayBuilder. Each
 * Object-typed override casts its argument and delegates to the matching typed method.
 */
package unnamed;

import kotlin.jvm.internal.BooleanCompanionObject;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
/** Serializes boolean arrays element by element. */
public final class BooleanArraySerializer extends ArraySerializerBase implements PrimitiveSerializer {

    /**
     * A single shared instance, so callers do not need to construct a new one.
     */
    public static final BooleanArraySerializer INSTANCE = new BooleanArraySerializer();

    public BooleanArraySerializer() {
        super(BuiltinSerializers.serializerFor(BooleanCompanionObject.INSTANCE));
    }

    @Override
    public boolean[] empty() {
        return new boolean[0];
    }

    public BooleanArrayBuilder toBuilder(boolean[] obj) {
        return new BooleanArrayBuilder(obj);
    }

    /**
     * Writes indices 0 to size-1 in order; size must not exceed content.length, or content[i]
     * throws ArrayIndexOutOfBoundsException.
     */
    public void writeElements(CompositeEncoder encoder, boolean[] content, int size) {
        int i = 0;
        while (i < size) {
            encoder.encodeBooleanElement(getDescriptor(), i, content[i]);
            i++;
        }
    }

    public int sizeOf(boolean[] obj) {
        return obj.length;
    }

    @Override
    public int contentSize(Object obj) {
        return sizeOf((boolean[]) obj);
    }

    @Override
    public void readElementAt(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
        readElement(decoder, index, (BooleanArrayBuilder) builder, checkIndex);
    }

    @Override
    public Object builderFor(Object obj) {
        return toBuilder((boolean[]) obj);
    }

    /**
     * index only goes to the decoder. The builder appends, so values end up in the order they were
     * read, and checkIndex is not consulted.
     */
    public void readElement(CompositeDecoder decoder, int index, BooleanArrayBuilder builder, boolean checkIndex) {
        boolean decodeElement = decoder.decodeBooleanElement(getDescriptor(), index);
        builder.append(decodeElement);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object content, int size) {
        writeElements(encoder, (boolean[]) content, size);
    }
}
