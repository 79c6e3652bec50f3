/*
 * Callback interface that hands over a playback settings screen once it is ready.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity;

public interface PlaybackSettingsListener {
    void onPlaybackSettingsReady(PlaybackSettingsActivity playbackSettings);
}
