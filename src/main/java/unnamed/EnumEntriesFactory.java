/*
 * Wraps the given enum array in a new EnumEntriesList and returns it as a ReadOnlyList.
 */
package unnamed;

public abstract class EnumEntriesFactory {
    public static final ReadOnlyList fromEnums(Enum[] values) {
        return new EnumEntriesList(values);
    }
}
