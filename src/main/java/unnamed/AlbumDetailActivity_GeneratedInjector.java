package unnamed;

import com.galtaria.mfbyy.presentation.screens.AlbumDetailActivity;

/**
 * The part of the app's component that fills AlbumDetailActivity's injected fields.
 */
public interface AlbumDetailActivity_GeneratedInjector {
    void injectAlbumDetailActivity(AlbumDetailActivity instance);
}
