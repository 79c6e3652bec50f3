/*
 * Gives the sign-in screen's views as typed fields: the three inputs, the sign-in button, the
 * progress bar and the error text under a LinearLayout root. Both inflate overloads end in bind.
 * bind checks the six children by id in order and throws NullPointerException with the first
 * missing id's resource name if any is absent. Callers read the inputs and drive the button,
 * progress and error views through these fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

/**
 * Binds the navidrome_login layout (a LinearLayout root): the server, user and password fields,
 * the sign-in button, the progress bar and the error text.
 */
public final class NavidromeLoginBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; the other fields are children looked up under it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText serverUrlInput;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView errorText;

  /**
   * Assigns without validation; a binding built here directly skips the existence checks bind
   * performs.
   */
  public NavidromeLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText serverUrlInput,
      @NonNull EditText usernameInput, @NonNull EditText passwordInput,
      @NonNull Button signInButton, @NonNull ProgressBar progressBar,
      @NonNull TextView errorText) {
    this.rootView = rootView;
    this.serverUrlInput = serverUrlInput;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.signInButton = signInButton;
    this.progressBar = progressBar;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavidromeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavidromeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent afterwards, so
    // parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.navidrome_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavidromeLoginBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so breaking out names exactly the first absent view,
    // for example password_input when the two inputs before it were found.
    missingId: {
      id = R.id.server_url_input;
      EditText serverUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlInput == null) {
        break missingId;
      }
      id = R.id.username_input;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }
      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }
      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      // Reached only after all six lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new NavidromeLoginBinding((LinearLayout) rootView, serverUrlInput, usernameInput,
          passwordInput, signInButton, progressBar, errorText);
    }
    // Resolves the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
