package unnamed;

public enum SearchConfig {
   /**
    * Each value equals its ordinal: ALL 0, OFFLINE 1, ONLINE 2.
    */
   ALL(0),
   OFFLINE(1),
   ONLINE(2);

   private static final PgLWGX0VSH $ENTRIES = sOKMqZ05ac7.vqz2DWT(values());
   private final int value;

   SearchConfig(int value) {
      this.value = value;
   }

   public static PgLWGX0VSH getEntries() {
      return $ENTRIES;
   }

   public final int getValue() {
      return value;
   }
}
