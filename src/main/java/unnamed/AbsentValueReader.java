package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.ElementMarker;

public final class AbsentValueReader {
   public boolean present;
   public final ElementMarker reader;

   /**
    * The reader gets a callback bound to this instance, so the ElementMarker can call back into
    * tryRead.
    */
   public AbsentValueReader(SerialDescriptor desc) {
      super();
      this.reader = new ElementMarker(desc, new ReadIfAbsentReference(this));
   }

   // Marks the element as absent-readable when it is not optional and its nested descriptor is nullable.
   public final boolean tryRead(SerialDescriptor desc, int index) {
      boolean absent;
      if (!desc.isElementOptional(index) && desc.getElementDescriptor(index).isNullable()) {
         absent = true;
      } else {
         absent = false;
      }

      // Stores the result, so isPresent reports the outcome of the latest tryRead.
      this.present = absent;
      return absent;
   }

   public static final boolean readIfAbsent(AbsentValueReader reader, SerialDescriptor desc, int index) {
      return reader.tryRead(desc, index);
   }

   public final boolean isPresent() {
      return this.present;
   }

   public final void skipTo(int index) {
      this.reader.mark(index);
   }

   public final int getIndex() {
      return this.reader.nextUnmarkedIndex();
   }
}
