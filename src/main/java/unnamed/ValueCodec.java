/*
 * A kotlinx.serialization decoder for single and composite values that exposes its Json instance
 * and a JsonElement.
 */
package unnamed;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
public interface ValueCodec extends Decoder, CompositeDecoder {
    Json getSerializer();

    JsonElement getStructure();
}
