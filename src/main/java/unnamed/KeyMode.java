/*
 * Declares two enum constants, KEYS_ARE_PATHS and KEYS_ARE_KEYS, with no behaviour.
 */
package unnamed;

public enum KeyMode {
    KEYS_ARE_PATHS,
    KEYS_ARE_KEYS
}
