/*
 * Sink contract whose close and flush declare no checked exceptions, so callers need no catch.
 */
package unnamed;

import java.io.Flushable;

import okio.Buffer;

public interface ClosableFlushableSink extends AutoCloseable, Flushable {

    @Override
    void close();

    @Override
    void flush();

    void write(Buffer dataBuffer, long j);
}
