/*
 * Throws an ee with the prefix plus value.toString(); a null value throws NullPointerException
 * instead.
 */
package unnamed;

import com.umeng.analytics.pro.ee;

public final class ExceptionThrower {
    public static void throwWithMessage(String prefix, Object value) throws ee {
        throw new ee(new StringBuilder(prefix).append(value.toString()).toString());
    }
}
