package unnamed;

/** Finds the entry for a token, or null when it holds none. */
public interface LookupTable {
    LookupEntry lookup(String token);
}
