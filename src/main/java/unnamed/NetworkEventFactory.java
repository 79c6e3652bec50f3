/*
 * Returns a new android.media.metrics NetworkEvent builder on each call.
 */
package unnamed;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventFactory {
    public static NetworkEvent.Builder create() {
        return new NetworkEvent.Builder();
    }

}
