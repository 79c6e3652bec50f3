/*
 * Callback interface with one method that is handed a MusicManagementActivity instance.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.MusicManagementActivity;

public interface MusicManagementActivityCallback {
    void onActivityReady(MusicManagementActivity activity);
}
