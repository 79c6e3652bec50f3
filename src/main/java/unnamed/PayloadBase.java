package unnamed;

/** A payload over the raw bytes it was made with. */
public class PayloadBase {
    public final byte[] data;

    public PayloadBase(byte[] data) {
        this.data = data;
    }

    public byte[] getBytes() {
        return data;
    }
}
