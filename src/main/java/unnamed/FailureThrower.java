/*
 * Wraps the given message in a zzdv exception and throws it every time it is called.
 */
package unnamed;

import com.google.android.gms.internal.wearable.zzdv;

public final class FailureThrower {
    public static void fail(String message) throws zzdv {
        throw new zzdv(message);
    }
}
