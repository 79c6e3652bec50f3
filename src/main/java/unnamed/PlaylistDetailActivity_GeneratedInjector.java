package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity;

/**
 * The part of the app's component that fills PlaylistDetailActivity's injected fields.
 */
public interface PlaylistDetailActivity_GeneratedInjector {
    void onPlaylistDetail(PlaylistDetailActivity instance);
}
