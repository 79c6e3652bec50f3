package unnamed;

import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity;

/**
 * The part of the app's component that fills NavidromeDashboardActivity's injected fields.
 */
public interface NavidromeDashboardActivity_GeneratedInjector {
    void injectNavidromeDashboardActivity(NavidromeDashboardActivity instance);
}
