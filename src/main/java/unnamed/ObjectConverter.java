package unnamed;

import coil.request.Options;

/**
 * Converts a value to a String, given Coil request Options.
 */
public interface ObjectConverter {
    String convert(Object value, Options target);
}
