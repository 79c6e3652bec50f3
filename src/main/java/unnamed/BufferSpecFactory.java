/*
 * Wraps an int in a Coil Dimension.Pixels value through one static factory.
 */
package unnamed;

import coil.size.Dimension;

public abstract class BufferSpecFactory {
    public static final Dimension.Pixels create(int sizeBytes) {
        return new Dimension.Pixels(sizeBytes);
    }
}
