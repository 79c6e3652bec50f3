/*
 * Stand-in for the phone maker's device-identifier SDK that SdkGate fronts (vendor-distributed, and
 * its identifier service is part of the maker's system, which is not here): the provider never
 * initializes and holds no identifier.
 */
package unnamed;

import android.content.Context;

public abstract class SdkFactory {
    public static final class SdkComponent {
        public static final IdProvider provider = new IdProvider();
    }

    public static final class IdProvider {
        public boolean initialize(Context context) {
            return false;
        }

        public String getOuid(Context context, String type) {
            return null;
        }
    }
}
