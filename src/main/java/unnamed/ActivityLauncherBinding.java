/*
 * Bundles the launch screen's FrameLayout root and four child views. It offers only bind and a
 * public constructor, with no inflate, so callers supply a root they have already inflated.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galtaria.mfbyy.R;

/**
 * The views of the activity_launcher layout that the launch screen drives.
 */
public final class ActivityLauncherBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout adView;

  public final ProgressBar progressBar;

  public final TextView skipButton;

  public final FrameLayout splashContainer;

  public ActivityLauncherBinding(final FrameLayout rootView, final FrameLayout adView, final ProgressBar progressBar, final TextView skipButton, final FrameLayout splashContainer) {
    this.rootView = rootView;
    this.adView = adView;
    this.progressBar = progressBar;
    this.skipButton = skipButton;
    this.splashContainer = splashContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * Uses View.findViewById directly with no null check, so an id absent from the tree is stored as
   * null in the matching field instead of raising an exception. Each generic result is inferred
   * from the constructor's parameter type, so a view of another type under that id throws
   * ClassCastException here.
   */
  public static ActivityLauncherBinding bind(final View rootView) {
    return new ActivityLauncherBinding((FrameLayout) rootView, rootView.findViewById(R.id.ad_view), rootView.findViewById(R.id.progress_bar),
        rootView.findViewById(R.id.skip_button), rootView.findViewById(R.id.splash_container));
  }
}
