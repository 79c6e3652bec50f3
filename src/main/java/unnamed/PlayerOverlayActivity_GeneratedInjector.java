package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlayerOverlayActivity;

/**
 * The part of the app's component that fills PlayerOverlayActivity's injected fields.
 */
public interface PlayerOverlayActivity_GeneratedInjector {
    void onAttach(PlayerOverlayActivity instance);
}
