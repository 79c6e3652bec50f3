package unnamed;

public final class BooleanValueSerializer implements TypeSerializer {
   public static final BooleanValueSerializer INSTANCE = new BooleanValueSerializer();
   /**
    * One shared descriptor names the kotlin.Boolean primitive kind for every instance.
    */
   public static final TypeDescriptor descriptor = new PrimitiveTypeDescriptor("kotlin.Boolean", ValueKind.BOOLEAN.INSTANCE);

   public void serialize(ValueEncoder encoder, boolean value) {
      encoder.encodeBoolean(value);
   }

   @Override
   public Boolean deserialize(ValueDecoder decoder) {
      return decoder.decodeBoolean();
   }

   @Override
   public TypeDescriptor getDescriptor() {
      return descriptor;
   }

   /**
    * The untyped overload unboxes, so a null value throws NullPointerException.
    */
   @Override
   public void serialize(ValueEncoder encoder, Object value) {
      this.serialize(encoder, ((Boolean) value).booleanValue());
   }
}
