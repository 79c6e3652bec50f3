package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSink;

public abstract class ReadUtils {
	public static final int readInto(BufferedSink source, ByteBuffer buffer) throws IOException {
		// Size is taken before the copy, so the difference counts only the bytes copied from
		// buffer.
		long prevPositionInBytes = source.getBuffer().size();
		source.getBuffer().write(buffer);
		long bytesWritten = source.getBuffer().size() - prevPositionInBytes;
		source.emit();
		// bytesWritten will always be an int as this only ever gets called with ByteBuffer which has a maximum size of Int.MAX_VALUE
		return (int)bytesWritten;
	}
}
