/*
 * Single-method callback that receives a PlayerOverlayActivity instance through onAttach.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlayerOverlayActivity;

public interface PlayerOverlayListener {
    void onAttach(PlayerOverlayActivity activity);
}
