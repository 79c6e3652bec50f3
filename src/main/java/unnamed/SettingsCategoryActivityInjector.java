package unnamed;

import com.galtaria.mfbyy.presentation.screens.SettingsCategoryActivity;

/**
 * The part of the app's component that fills SettingsCategoryActivity's injected fields.
 */
public interface SettingsCategoryActivityInjector {
    void injectSettingsCategoryActivity(SettingsCategoryActivity instance);
}
