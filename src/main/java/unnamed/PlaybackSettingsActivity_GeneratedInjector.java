package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity;

/**
 * The part of the app's component that fills PlaybackSettingsActivity's injected fields.
 */
public interface PlaybackSettingsActivity_GeneratedInjector {
    void onPlaybackSettingsReady(PlaybackSettingsActivity instance);
}
