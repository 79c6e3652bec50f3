package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlayerActivity;

/**
 * The part of the app's component that fills PlayerActivity's injected fields.
 */
public interface PlayerActivity_GeneratedInjector {
    void injectPlayerActivity(PlayerActivity instance);
}
