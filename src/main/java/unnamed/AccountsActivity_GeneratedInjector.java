package unnamed;

import com.galtaria.mfbyy.presentation.screens.AccountsActivity;

/**
 * The part of the app's component that fills AccountsActivity's injected fields.
 */
public interface AccountsActivity_GeneratedInjector {
    void injectAccountsActivity(AccountsActivity instance);
}
