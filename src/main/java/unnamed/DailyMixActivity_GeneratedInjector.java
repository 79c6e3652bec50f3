package unnamed;

import com.galtaria.mfbyy.presentation.screens.DailyMixActivity;

/**
 * The part of the app's component that fills DailyMixActivity's injected fields.
 */
public interface DailyMixActivity_GeneratedInjector {
    void onDailyMixReady(DailyMixActivity instance);
}
