/*
 * A ByteArrayOutputStream whose getBuffer returns its internal array without copying; only the
 * first size() bytes are written data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayStream extends ByteArrayOutputStream {
    public ExposedByteArrayStream(int size) {
        super(size);
    }

    public final byte[] getBuffer() {
        byte[] buffer = this.buf;
        return buffer;
    }
}
