/*
 * Callback that receives a WearCommandReceiver when a command arrives.
 */
package unnamed;

import com.galtaria.mfbyy.data.service.wear.WearCommandReceiver;

public interface WearCommandCallback {
    void onCommandReceived(WearCommandReceiver wearCommandReceiver);
}
