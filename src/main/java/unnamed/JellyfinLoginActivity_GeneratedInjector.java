package unnamed;

import com.galtaria.mfbyy.presentation.jellyfin.auth.JellyfinLoginActivity;

/**
 * The part of the app's component that fills JellyfinLoginActivity's injected fields.
 */
public interface JellyfinLoginActivity_GeneratedInjector {
    void injectJellyfinLoginActivity(JellyfinLoginActivity instance);
}
