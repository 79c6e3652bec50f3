package unnamed;

import java.util.ArrayList;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;

// Throws a MissingFieldException listing every bit set in flags that is not in knownBits.
public abstract class UnknownBitsThrower {
    public static final void throwUnknownBits(int knownBits, int flags, SerialDescriptor entry) {
        ArrayList bitNames = new ArrayList();
        // Bits are scanned low to high, so names are listed in ascending bit order.
        int unknown = flags & (~knownBits);
        for (int bit = 0; bit < 32; bit++) {
            if ((unknown & 1) != 0) {
                bitNames.add(entry.getElementName(bit));
            }
            // An unsigned shift keeps a set top bit from refilling with ones.
            unknown >>>= 1;
        }
        // Always throws, even when no unknown bit was found.
        throw new MissingFieldException(bitNames, entry.getSerialName());
    }
}
