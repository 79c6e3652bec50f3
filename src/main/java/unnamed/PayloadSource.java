package unnamed;

/** Where a BufferedPayload's data comes from: its recorded length and count. */
public interface PayloadSource {
    long getLength();

    int getCount();
}
