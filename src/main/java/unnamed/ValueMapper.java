/*
 * Maps a value to another result using Coil request Options.
 */
package unnamed;

import coil.request.Options;

public interface ValueMapper {
    Object transform(Object value, Options scope);
}
