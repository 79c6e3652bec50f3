package unnamed;

import com.galtaria.mfbyy.presentation.gdrive.dashboard.GDriveDashboardActivity;

/**
 * The part of the app's component that fills GDriveDashboardActivity's injected fields.
 */
public interface GDriveDashboardActivity_GeneratedInjector {
    void injectGDriveDashboardActivity(GDriveDashboardActivity instance);
}
