/*
 * Gives typed access to the accounts layout: a scroll view root with two linear layouts and a
 * status text view. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each child by id in a fixed order and stops at the first one it cannot find. That
 * missing id is logged and then thrown as a NullPointerException that names the resource. The four
 * fields are set once by the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

public final class AccountsFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout accountsConnected;

  @NonNull
  public final LinearLayout accountsDisconnected;

  @NonNull
  public final TextView accountsStatus;

  public AccountsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout accountsConnected, @NonNull LinearLayout accountsDisconnected,
      @NonNull TextView accountsStatus) {
    this.rootView = rootView;
    this.accountsConnected = accountsConnected;
    this.accountsDisconnected = accountsDisconnected;
    this.accountsStatus = accountsStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, then attaches it
    // by hand; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out while id still holds the resource that
    // was not found, so the message below names exactly that view.
    missingId: {
      id = R.id.accounts_connected;
      LinearLayout accountsConnected = ViewBindings.findChildViewById(rootView, id);
      if (accountsConnected == null) {
        break missingId;
      }

      id = R.id.accounts_disconnected;
      LinearLayout accountsDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (accountsDisconnected == null) {
        break missingId;
      }

      id = R.id.accounts_status;
      TextView accountsStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountsStatus == null) {
        break missingId;
      }

      // The root is cast to ScrollView; a root of any other type fails here with
      // ClassCastException.
      return new AccountsFragmentBinding((ScrollView) rootView, accountsConnected,
          accountsDisconnected, accountsStatus);
    }
    // id is the first missing view in lookup order, connected, then disconnected, then status.
    String missingId = rootView.getResources().getResourceName(id);
    AppLogger.Companion.error("Missing required view with ID: ".concat(missingId));
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
