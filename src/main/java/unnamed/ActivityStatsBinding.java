/*
 * View binding for the activity_stats layout that holds typed references to its FrameLayout root
 * and four child views. Both inflate overloads end in bind, which looks up each child by ID and
 * either builds the binding or reports the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

public final class ActivityStatsBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageButton statsBack;

  public final LinearLayout statsContent;

  public final ProgressBar statsLoading;

  public final LinearLayout statsRanges;

  public ActivityStatsBinding(final FrameLayout rootView, final ImageButton statsBack, final LinearLayout statsContent, final ProgressBar statsLoading, final LinearLayout statsRanges) {
    super();
    this.rootView = rootView;
    this.statsBack = statsBack;
    this.statsContent = statsContent;
    this.statsLoading = statsLoading;
    this.statsRanges = statsRanges;
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates with attachToParent false and adds the root by hand when asked, so parent must be
   * non-null whenever attachToParent is true.
   */
  public static ActivityStatsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    final View root;
    root = inflater.inflate(R.layout.activity_stats, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ActivityStatsBinding inflate(final LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityStatsBinding bind(final View rootView) {
    int id;
    // id always holds the ID of the latest lookup, so a failed lookup leaves it on the missing
    // view; e.g. if stats_loading is absent, the error message names stats_loading.
    id = R.id.stats_back;
    final ImageButton imageButton;
    imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
    if (imageButton != null) {
      id = R.id.stats_content;
      final LinearLayout linearLayout;
      linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout != null) {
        id = R.id.stats_loading;
        final ProgressBar progressBar;
        progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
          id = R.id.stats_ranges;
          final LinearLayout linearLayout2;
          linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          // The root itself is cast to FrameLayout, so the layout's root element must be one.
          if (linearLayout2 != null) return new ActivityStatsBinding((FrameLayout) rootView, imageButton, linearLayout, progressBar, linearLayout2);
        }
      }
    }
    BindingErrors.raise("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
