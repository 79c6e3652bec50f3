/*
 * View binding for activity_appearance_settings. inflate inflates the layout without a parent and
 * hands it to bind. bind looks up each required child by id and builds the holder. The root must
 * be a CoordinatorLayout and each child must have the type its field declares, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galtaria.mfbyy.R;

/** Holds the views of activity_appearance_settings: toolbar, scroll view, rows container and ad container. */
public final class ActivityAppearanceSettingsBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final MaterialToolbar toolbar;

    public final NestedScrollView scrollView;

    public final LinearLayout settingsContainer;

    public final FrameLayout adContainer;

    private ActivityAppearanceSettingsBinding(CoordinatorLayout rootView, MaterialToolbar toolbar, NestedScrollView scrollView,
                                              LinearLayout settingsContainer, FrameLayout adContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.settingsContainer = settingsContainer;
        this.adContainer = adContainer;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with no parent and attachToRoot false, so the caller must place getRoot() in a
     * window or container.
     */
    public static ActivityAppearanceSettingsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_appearance_settings, null, false));
    }

    public static ActivityAppearanceSettingsBinding bind(View view) {
        // The ids share order with the constructor arguments: index 0 is the toolbar, 1 the scroll
        // view, 2 the settings container and 3 the ad container. Changing one list means changing
        // the casts below.
        int[] ids = {R.id.toolbar, R.id.scroll_view, R.id.settings_container, R.id.ad_container};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // A missing id fails at once with its resource name in the message, instead of leaving
            // a field null.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new ActivityAppearanceSettingsBinding((CoordinatorLayout) view, (MaterialToolbar) views[0],
                (NestedScrollView) views[1], (LinearLayout) views[2], (FrameLayout) views[3]);
    }
}
