package unnamed;

import com.galtaria.mfbyy.presentation.gdrive.auth.GDriveLoginActivity;

/**
 * The part of the app's component that fills GDriveLoginActivity's injected fields.
 */
public interface GDriveLoginActivity_GeneratedInjector {
    void injectGDriveLoginActivity(GDriveLoginActivity instance);
}
