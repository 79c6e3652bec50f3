/*
 * A kotlinx.serialization encoder for single and composite values that exposes its Json instance.
 */
package unnamed;

import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.encoding.CompositeEncoder;
public interface ResourceProvider extends Encoder, CompositeEncoder {
    Json getResource();
}
