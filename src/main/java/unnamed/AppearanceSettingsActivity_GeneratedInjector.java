package unnamed;

import com.galtaria.mfbyy.presentation.screens.AppearanceSettingsActivity;

/**
 * The part of the app's component that fills AppearanceSettingsActivity's injected fields.
 */
public interface AppearanceSettingsActivity_GeneratedInjector {
    void injectAppearanceSettingsActivity(AppearanceSettingsActivity instance);
}
