/*
 * Serializes arrays of unsigned 64-bit values kept as UnsignedLongArray storage, using the
 * built-in UnsignedLong serializer handed to the base class. The untyped overrides cast their
 * argument and delegate to typed overloads over the raw long[] storage. Writing encodes each
 * element as an inline long, and reading appends one decoded value per index to a builder.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.CompositeDecoder;
public final class ArraySerializer extends BaseSerializer implements SerializerInterface {
   public static final ArraySerializer INSTANCE = new ArraySerializer();

   public ArraySerializer() {
      super(BuiltinSerializerFactory.builtinSerializer(UnsignedLong.Companion));
   }

   @Override
   public Object empty() {
      // Returns storage with zero elements, built from the empty long array below.
      return UnsignedLongArray.createStorage(this.emptyLongArray());
   }

   public long[] emptyLongArray() {
      return UnsignedLongArray.constructorimpl(0);
   }

   @Override
   public Object toBuilder(Object value) {
      return this.toBuilder(((UnsignedLongArray)value).getStorage());
   }

   public UnsignedLongArrayBuilder toBuilder(long[] values) {
      // getClass is called only for its NullPointerException on a null array, thrown before any
      // builder is made.
      values.getClass();
      return new UnsignedLongArrayBuilder(values, null);
   }

   @Override
   public int readSize(Object value) {
      return this.sizeOf(((UnsignedLongArray)value).getStorage());
   }

   @Override
   public void writeElements(CompositeEncoder encoder, Object value, int size) {
      this.writeElements(encoder, ((UnsignedLongArray)value).getStorage(), size);
   }

   public void writeElements(CompositeEncoder encoder, long[] values, int size) {
      encoder.getClass();
      values.getClass();

      for(int index = 0; index < size; ++index) {
         // Each element gets its own inline encoder at its index, and only the first size elements
         // are written, so size is expected to be at most the array length.
         encoder.encodeInlineElement(this.getDescriptor(), index).encodeLong(UnsignedLongArray.getElement(values, index));
      }
   }

   public int sizeOf(long[] values) {
      values.getClass();
      return UnsignedLongArray.sizeOf(values);
   }

   @Override
   public void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
      this.readElement(decoder, index, (UnsignedLongArrayBuilder)builder, checkIndex);
   }

   public void readElement(CompositeDecoder decoder, int index, UnsignedLongArrayBuilder builder, boolean checkIndex) {
      decoder.getClass();
      builder.getClass();
      // Each decoded long is wrapped back into an UnsignedLong and appended, so elements land in
      // the order they are read.
      builder.append(UnsignedLong.fromLong(decoder.decodeInlineElement(this.getDescriptor(), index).decodeLong()));
   }
}
