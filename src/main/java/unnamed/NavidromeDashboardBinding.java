/*
 * Holds the views of the navidrome_dashboard layout so callers reach them as typed fields. inflate
 * builds the layout and hands its root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding, or throws NullPointerException naming the first id it could not
 * find. getRoot returns the LinearLayout root for attaching to a window or parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

/**
 * Binds the navidrome_dashboard layout (a LinearLayout root) to the views the dashboard uses.
 */
public final class NavidromeDashboardBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; every other field is one of its descendants
   * found by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView serverInfoText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout playlistContainer;

  /**
   * Stores the views as given without checking them; only bind verifies that they exist.
   */
  public NavidromeDashboardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView serverInfoText, @NonNull TextView statusText, @NonNull Button refreshButton,
      @NonNull Button actionButton, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout playlistContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.serverInfoText = serverInfoText;
    this.statusText = statusText;
    this.refreshButton = refreshButton;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.playlistContainer = playlistContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavidromeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavidromeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so bind receives the layout
    // root and not the parent. With attachToParent true the parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.navidrome_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavidromeDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first view not
    // found. The return inside the block is reached only when all seven views are present.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.server_info_text;
      TextView serverInfoText = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoText == null) {
        break missingId;
      }
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.playlist_container;
      LinearLayout playlistContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistContainer == null) {
        break missingId;
      }
      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new NavidromeDashboardBinding((LinearLayout) rootView, backButton, serverInfoText,
          statusText, refreshButton, actionButton, progressBar, playlistContainer);
    }
    // getResourceName turns the recorded int id into the resource's full name, ending in
    // id/status_text when that view is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
