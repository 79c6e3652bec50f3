package unnamed;

import java.nio.ByteBuffer;

public abstract class ReadUtils {
	public static final int readInto(ByteSource source, ByteBuffer buffer) {
		// Size is taken before the copy, so the difference counts only the bytes copied from
		// buffer.
		long prevPositionInBytes = source.getBuffer().getSize();
		BufferCopier.write(source.getBuffer(), buffer);
		long bytesWritten = source.getBuffer().getSize() - prevPositionInBytes;
		source.emit();
		// bytesWritten will always be an int as this only ever gets called with ByteBuffer which has a maximum size of Int.MAX_VALUE
		return (int)bytesWritten;
	}
}
