package unnamed;

import com.galtaria.mfbyy.presentation.navidrome.auth.NavidromeLoginActivity;

/**
 * The part of the app's component that fills NavidromeLoginActivity's injected fields.
 */
public interface NavidromeLoginActivity_GeneratedInjector {
    void injectNavidromeLoginActivity(NavidromeLoginActivity instance);
}
