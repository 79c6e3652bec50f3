package unnamed;

public abstract class DescriptorUtils {
   public static final UuidValue parseDescriptor(String text) {
      // getClass() is a null check: a null text throws NullPointerException here.
      text.getClass();
      return DescriptorSupport.parse(text);
   }

   public static final Object toPair(UuidValue uuid) {
      uuid.getClass();
      return new SerializedLongPair(uuid.mostSignificantBits(), uuid.leastSignificantBits());
   }

   public static final UuidValue newDescriptor(String text) {
      text.getClass();
      return DescriptorSupport.create(text);
   }

   /**
    * destination must be non-null; the remaining arguments go unchanged to
    * DescriptorSupport.writeBytes.
    */
   public static final void writeLongBytes(long value, byte[] destination, int offset, int startIndex, int endIndex) {
      destination.getClass();
      DescriptorSupport.writeBytes(value, destination, offset, startIndex, endIndex);
   }
}
