package unnamed;

/**
 * Implementations fill cbuf starting at off with at most len characters per call.
 */
public interface CharBufferReader {

    /**
     * Reads characters into a portion of an array.
     *
     * @param   cbuf  the destination buffer.
     * @param   off  offset at which to start storing characters.
     * @param   len   maximum number of characters to read.
     */
    int read(char[] cbuf, int off, int len);

}
