/*
 * Holds typed references to the settings category screen under a LinearLayout root: its top bar,
 * title texts, content container and bottom bar. bind looks up six ids in a loop, throws naming
 * the first one that is missing, and casts the results by array index. inflate supplies a detached
 * root and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

/** Holds the views of activity_settings_category: the top bar with back button and titles, the rows' container and the bottom bar. */
public final class ActivitySettingsCategoryBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout topBar;
    public final ImageButton backButton;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * Only the container reference found at bind time is held; views that callers add to it later
     * are not tracked by the binding.
     */
    public final LinearLayout contentContainer;
    public final FrameLayout bottomBar;

    private ActivitySettingsCategoryBinding(LinearLayout rootView, LinearLayout topBar, ImageButton backButton, TextView titleView, TextView subtitleView, LinearLayout contentContainer, FrameLayout bottomBar) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.backButton = backButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentContainer = contentContainer;
        this.bottomBar = bottomBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the root has to be attached by the
     * caller.
     */
    public static ActivitySettingsCategoryBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_settings_category, null, false));
    }

    public static ActivitySettingsCategoryBinding bind(View view) {
        // Index order fixes the casts: views[0] (top_bar) becomes a LinearLayout and views[5]
        // (bottom_bar) a FrameLayout. Ids and casts have to be reordered together.
        int[] ids = {R.id.top_bar, R.id.back_button, R.id.title_view, R.id.subtitle_view, R.id.content_container, R.id.bottom_bar};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Reached only when all six lookups succeeded; the root cast to LinearLayout is the last
        // check.
        return new ActivitySettingsCategoryBinding((LinearLayout) view, (LinearLayout) views[0], (ImageButton) views[1], (TextView) views[2], (TextView) views[3], (LinearLayout) views[4], (FrameLayout) views[5]);
    }
}
