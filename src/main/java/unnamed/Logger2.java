package unnamed;

/**
 * fail always throws ArgumentFailure with str followed by obj; for example, "size: " and 3 give
 * "size: 3".
 */
public final class Logger2 {
    public static void fail(String str, Object obj) {
        str.getClass();
        throw new ErrorHolder.ArgumentFailure(str + obj);
    }
}
