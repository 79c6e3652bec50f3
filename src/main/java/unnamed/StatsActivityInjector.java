package unnamed;

import com.galtaria.mfbyy.presentation.screens.StatsActivity;

/**
 * The part of the app's component that fills StatsActivity's injected fields.
 */
public interface StatsActivityInjector {
    void injectStatsActivity(StatsActivity instance);
}
