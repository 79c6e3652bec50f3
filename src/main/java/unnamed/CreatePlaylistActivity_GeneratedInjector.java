package unnamed;

import com.galtaria.mfbyy.presentation.screens.CreatePlaylistActivity;

/**
 * The part of the app's component that fills CreatePlaylistActivity's injected fields.
 */
public interface CreatePlaylistActivity_GeneratedInjector {
    void injectCreatePlaylistActivity(CreatePlaylistActivity instance);
}
