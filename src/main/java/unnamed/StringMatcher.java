package unnamed;

/**
 * Interface to match Strings.
 */
public interface StringMatcher {

    /**
     * Match the String.
     */
    boolean matches(String s);
}
