package unnamed;

import kotlinx.coroutines.flow.Flow;

/**
 * Produces Flow2 sources: a default one, one from a string, or one from three parts.
 */
public interface ConfigSourceFactory {
    Flow defaultSource();
    Flow fromString(String str);
    Flow fromParts(String str, String str2, String str3);
}
