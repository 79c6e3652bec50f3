/*
 * Holds typed references to the views of the activity_jellyfin_dashboard layout. The inflate
 * overloads build the layout and pass its root to bind. bind looks up each required child by id
 * and either constructs the binding or throws, naming the first id it could not find.
 */
package com.galtaria.mfbyy.databinding;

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
 * Binds the activity_jellyfin_dashboard layout (a LinearLayout root) to the views the dashboard uses.
 */
public final class ActivityJellyfinDashboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView userInfo;

  @NonNull
  public final Button syncButton;

  @NonNull
  public final Button authButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout serverList;

  /**
   * Takes every view already resolved and non-null. bind calls it only after all seven lookups
   * succeed.
   */
  public ActivityJellyfinDashboardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull TextView titleText, @NonNull TextView userInfo, @NonNull Button syncButton, @NonNull Button authButton, @NonNull ProgressBar progress, @NonNull LinearLayout serverList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.userInfo = userInfo;
    this.syncButton = syncButton;
    this.authButton = authButton;
    this.progress = progress;
    this.serverList = serverList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJellyfinDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the inflated root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJellyfinDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root itself is returned rather than the
    // parent. Attaching is done by hand afterwards. With attachToParent true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_jellyfin_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJellyfinDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id naming the view that was not found. Views are checked in field order, so
    // the first missing one is the one reported.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.user_info;
      TextView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      id = R.id.sync_button;
      Button syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }
      id = R.id.auth_button;
      Button authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.server_list;
      LinearLayout serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }
      // The cast requires the given root to be a LinearLayout. Any other root type throws a
      // ClassCastException.
      return new ActivityJellyfinDashboardBinding((LinearLayout) rootView, backButton, titleText, userInfo, syncButton, authButton, progress, serverList);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
