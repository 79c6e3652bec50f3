package unnamed;

public interface ObjectConverter {
    /**
     * Converts value to a string for the given target context.
     */
    String convert(Object value, RequestContext target);
}
