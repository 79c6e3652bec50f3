package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
/**
 * Exposes a value descriptor and reads values from a Decoder.
 */
public interface ValueSerializer {
    SerialDescriptor getDescriptor();

    /**
     * Reads a value from the given decoder.
     */
    Object deserialize(Decoder decoder);
}
