/*
 * Callback contract for four byte-level events, each reported with the ByteBufferSource it came
 * from plus an offset or timestamp and the raw bytes.
 */
package unnamed;

public interface ByteEventListener {
    void onEvent(ByteBufferSource source, int timestamp, byte channel, byte noteOrControl);

    void onHeader(ByteBufferSource source, int offset, byte type);

    void onPayload(ByteBufferSource source, int offset, byte status, byte channel, byte data1, byte data2);

    void onTrailer(ByteBufferSource source, int offset, byte checksum1, byte checksum2, byte checksum3);
}
