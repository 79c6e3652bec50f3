package unnamed;

import com.galtaria.mfbyy.presentation.qqmusic.dashboard.QqMusicDashboardActivity;

/**
 * The part of the app's component that fills QqMusicDashboardActivity's injected fields.
 */
public interface QqMusicDashboardActivity_GeneratedInjector {
    void injectQqMusicDashboardActivity(QqMusicDashboardActivity instance);
}
