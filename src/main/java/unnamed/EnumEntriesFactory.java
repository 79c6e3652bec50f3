/*
 * Wraps the given enum array in kotlin's EnumEntries list and returns it.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class EnumEntriesFactory {
    public static final EnumEntries fromEnums(Enum[] values) {
        return EnumEntriesKt.enumEntries(values);
    }
}
