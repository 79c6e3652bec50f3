package unnamed;

import com.galtaria.mfbyy.presentation.screens.MusicManagementActivity;

/**
 * The part of the app's component that fills MusicManagementActivity's injected fields.
 */
public interface MusicManagementActivity_GeneratedInjector {
    void onActivityReady(MusicManagementActivity instance);
}
