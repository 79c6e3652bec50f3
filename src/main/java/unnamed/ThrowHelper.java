package unnamed;

import com.typesafe.config.ConfigException;

public final class ThrowHelper {
    /**
     * Never returns normally; every call ends by throwing ConfigException.BugOrBroken.
     */
    public static void fail(String message) { throw new ConfigException.BugOrBroken(message); }
}
