package unnamed;

import com.galtaria.mfbyy.presentation.jellyfin.dashboard.JellyfinDashboardActivity;

/**
 * The part of the app's component that fills JellyfinDashboardActivity's injected fields.
 */
public interface JellyfinDashboardActivity_GeneratedInjector {
    void injectJellyfinDashboardActivity(JellyfinDashboardActivity instance);
}
