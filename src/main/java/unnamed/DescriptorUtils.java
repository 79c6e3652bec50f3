/*
 * Thin static wrappers over kotlin.uuid helpers that parse UUIDs from dashed or undashed hex text,
 * produce their serialized form, and format a long's bytes into a byte array. Each one first
 * rejects a null reference argument with NullPointerException and then passes its arguments on
 * unchanged.
 */
package unnamed;

import kotlin.uuid.Uuid;
import kotlin.uuid.UuidKt;

public abstract class DescriptorUtils {
   public static final Uuid parseDescriptor(String text) {
      text.getClass();
      return UuidKt.uuidParseHexDash(text);
   }

   public static final Object toPair(Uuid uuid) {
      uuid.getClass();
      return UuidKt.serializedUuid(uuid);
   }

   public static final Uuid newDescriptor(String text) {
      text.getClass();
      return UuidKt.uuidParseHex(text);
   }

   /**
    * destination must be non-null; the remaining arguments go unchanged to
    * UuidKt.formatBytesInto.
    */
   public static final void writeLongBytes(long value, byte[] destination, int offset, int startIndex, int endIndex) {
      destination.getClass();
      UuidKt.formatBytesInto(value, destination, offset, startIndex, endIndex);
   }
}
