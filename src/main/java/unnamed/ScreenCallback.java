/*
 * Callback that receives a SettingsFragment when the screen changes.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.SettingsFragment;

public interface ScreenCallback {
    void onScreenChanged(SettingsFragment screen);
}
