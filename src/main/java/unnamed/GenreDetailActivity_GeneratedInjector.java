package unnamed;

import com.galtaria.mfbyy.presentation.screens.GenreDetailActivity;

/**
 * The part of the app's component that fills GenreDetailActivity's injected fields.
 */
public interface GenreDetailActivity_GeneratedInjector {
    void injectGenreDetailActivity(GenreDetailActivity instance);
}
