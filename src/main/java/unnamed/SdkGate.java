/*
 * Guards SDK access on two SdkState flags: initialized, which init sets, and ready, which init
 * stores from the provider's initialize result.
 */
package unnamed;

import android.content.Context;

public abstract class SdkGate {
    public static boolean isReady() {
        // Before init, this logs a reminder and reports not ready; after init, the result is the
        // stored ready flag.
        if (!SdkState.initialized) {
            Logger.log("SDK Need Init First!");
            return false;
        } else if (!SdkState.ready) {
            return false;
        } else {
            return true;
        }
    }

    public static String getOuid(Context context) {
        String result;
        if (!SdkState.initialized) {
            Logger.log("SDK Need Init First!");
            result = null;
        } else {
            result = ((SdkFactory.SdkComponent) null)
                    .provider.getOuid(context.getApplicationContext(), "OUID");
        }
        return result;
    }

    public static void init(final Context context) {
        SdkState.ready = ((SdkFactory.SdkComponent) null)
                .provider.initialize(context.getApplicationContext());
        // initialized is set only after ready has been stored.
        SdkState.initialized = true;
    }
}
