package unnamed;

import java.io.Flushable;

/**
 * close and flush are narrowed here to throw no checked exceptions.
 */
public interface ClosableFlushableSink extends AutoCloseable, Flushable {

    @Override
    void close();

    @Override
    void flush();

    void write(DataBuffer dataBuffer, long j);
}
