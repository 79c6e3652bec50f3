package unnamed;

import com.galtaria.mfbyy.presentation.screens.BehaviorSettingsActivity;

/**
 * The part of the app's component that fills BehaviorSettingsActivity's injected fields.
 */
public interface BehaviorSettingsActivity_GeneratedInjector {
    void injectBehaviorSettingsActivity(BehaviorSettingsActivity instance);
}
