package unnamed;

public final class AbsentValueReader {
   public boolean present;
   public final Reader2 reader;

   /**
    * The reader gets a callback bound to this instance, so Reader2 can call back into tryRead.
    */
   public AbsentValueReader(MetadataTable desc) {
      super();
      this.reader = new Reader2(desc, new ReadIfAbsentReference(this));
   }

   // Marks the element as absent-readable when it is not optional and its nested descriptor is nullable.
   public final boolean tryRead(MetadataTable desc, int index) {
      boolean absent;
      if (!desc.hasFlag(index) && desc.getNested(index).isNullable()) {
         absent = true;
      } else {
         absent = false;
      }

      // Stores the result, so isPresent reports the outcome of the latest tryRead.
      this.present = absent;
      return absent;
   }

   public static final boolean readIfAbsent(AbsentValueReader reader, MetadataTable desc, int index) {
      return reader.tryRead(desc, index);
   }

   public final boolean isPresent() {
      return this.present;
   }

   public final void skipTo(int index) {
      this.reader.skipTo(index);
   }

   public final int getIndex() {
      return this.reader.getIndex();
   }
}
