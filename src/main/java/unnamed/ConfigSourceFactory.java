package unnamed;

/**
 * Produces Flow2 sources: a default one, one from a string, or one from three parts.
 */
public interface ConfigSourceFactory {
    Flow2 defaultSource();
    Flow2 fromString(String str);
    Flow2 fromParts(String str, String str2, String str3);
}
