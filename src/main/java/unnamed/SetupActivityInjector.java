package unnamed;

import com.galtaria.mfbyy.presentation.screens.SetupActivity;

/**
 * The part of the app's component that fills SetupActivity's injected fields.
 */
public interface SetupActivityInjector {
    void injectSetupActivity(SetupActivity instance);
}
