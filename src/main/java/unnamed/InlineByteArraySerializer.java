/*
 * Writes and reads byte arrays one element at a time through kotlinx.serialization composite
 * encoders and decoders. On writing, writeBody unwraps the ByteArrayList and encodeTempData emits
 * the first size bytes, each as an inline element at its own index. On reading, toBuilder starts
 * from an empty array wrapped in a ByteElementBuilder. Each element that serializeElement decodes
 * is normalized by ByteValues and appended to that builder.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
/**
 * Serializes a byte array by writing each element as an inline byte.
 */
public final class InlineByteArraySerializer extends BaseSerializer implements TypeSerializer {
   public static final InlineByteArraySerializer INSTANCE = new InlineByteArraySerializer();

   public InlineByteArraySerializer() {
      // The element serializer handed to the base class is looked up by ByteValues.NAME.
      super(SerializerLookup.serializerOf(ByteValues.NAME));
   }

   public byte[] emptyBytesData() {
      return ByteArrayList.newByteArray(0);
   }

   public ByteElementBuilder wrapBytesData(byte[] data) {
      return new ByteElementBuilder(data, null);
   }

   public void encodeTempData(CompositeEncoder encoder, byte[] data, int size) {
      // Writes indices 0 through size-1 in order, so size comes from the caller rather than from
      // the array; for example, size 3 writes elements 0, 1 and 2.
      for (int i = 0; i < size; ++i) {
         encoder.encodeInlineElement(this.getDescriptor(), i).encodeByte(ByteArrayList.byteAt(data, i));
      }

   }

   @Override
   public Object toBuilder() {
      // Decoding always begins from a zero-length array, so the builder's contents come only from
      // appended elements.
      return this.wrapBytesData(this.emptyBytesData());
   }

   public int collectionSize(byte[] data) {
      return ByteArrayList.lengthOf(data);
   }

   @Override
   public int getSize(Object value) {
      // The size is the length of the unboxed array behind the ByteArrayList.
      return this.collectionSize(((ByteArrayList) value).unbox());
   }

   @Override
   public void serializeElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
      // Despite its name, this decodes one element into the builder rather than writing anything.
      this.readElement(decoder, index, (ByteElementBuilder) builder, checkIndex);
   }

   @Override
   public Object toWrapper(Object value) {
      return this.wrapBytesData(((ByteArrayList) value).unbox());
   }

   public void readElement(CompositeDecoder decoder, int index, ByteElementBuilder builder, boolean checkIndex) {
      // The index only selects which element the decoder reads, and the byte is appended at the
      // end, so elements must arrive in index order. The checkIndex flag is not consulted here.
      builder.append(ByteValues.normalize(decoder.decodeInlineElement(this.getDescriptor(), index).decodeByte()));
   }

   @Override
   public void writeBody(CompositeEncoder encoder, Object data, int size) {
      // Unboxes the ByteArrayList and passes the caller's size through unchanged.
      this.encodeTempData(encoder, ((ByteArrayList) data).unbox(), size);
   }
}
