package unnamed;

/**
 * The box of an unsigned int held in its raw int bits.
 */
public final class UInt {
    public final int value;

    private UInt(int value) {
        this.value = value;
    }

    public static int constructorImpl(int value) {
        return value;
    }

    public static UInt boxImpl(int value) {
        return new UInt(value);
    }

    public int unboxImpl() {
        return this.value;
    }
}
