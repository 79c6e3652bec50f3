/*
 * Three search scopes, each carrying a fixed int code (0, 1, 2) that matches its declaration
 * order; getEntries returns a list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchConfig {
   ALL(0),
   OFFLINE(1),
   ONLINE(2);

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int value;

   SearchConfig(int value) {
      this.value = value;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getValue() {
      return value;
   }
}
