/*
 * A kotlinx.serialization serializer for booleans, shared through INSTANCE and described by a
 * primitive BOOLEAN descriptor named kotlin.Boolean. Encoding and decoding map directly onto the
 * encoder's and decoder's boolean primitives, with no conversion of their own.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class BooleanValueSerializer implements KSerializer {
   public static final BooleanValueSerializer INSTANCE = new BooleanValueSerializer();
   public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN.INSTANCE);

   public void serialize(Encoder encoder, boolean value) {
      encoder.encodeBoolean(value);
   }

   @Override
   public Boolean deserialize(Decoder decoder) {
      // The decoded primitive is autoboxed to fit the Boolean return type.
      return decoder.decodeBoolean();
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      // This is the untyped KSerializer entry point. A non-Boolean value throws
      // ClassCastException, and a null value throws NullPointerException when it is unboxed.
      this.serialize(encoder, ((Boolean) value).booleanValue());
   }
}
