package unnamed;

public final class IndexErrorThrower {
    public static void throwIndexError() {
        throw new IndexOutOfBoundsException();
    }
}
