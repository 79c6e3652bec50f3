package unnamed;

import com.galtaria.mfbyy.presentation.netease.dashboard.NeteaseDashboardActivity;

/**
 * The part of the app's component that fills NeteaseDashboardActivity's injected fields.
 */
public interface NeteaseDashboardActivity_GeneratedInjector {
    void injectNeteaseDashboardActivity(NeteaseDashboardActivity instance);
}
