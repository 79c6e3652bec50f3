package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The instances made for one class, by the type arguments they were made for. */
public final class CallerCache {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static ConcurrentHashMap cacheOf(CallerCache callerCache) {
        return callerCache.cache;
    }
}
