/*
 * Declares one callback method that receives a DailyMixActivity instance.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.DailyMixActivity;

public interface DailyMixCallback {
    void onDailyMixReady(DailyMixActivity activity);
}
