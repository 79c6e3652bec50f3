package unnamed;

/** An entry that a LookupTable finds for a token. */
public interface LookupEntry {
}
