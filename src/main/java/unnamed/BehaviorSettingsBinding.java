/*
 * Holds typed references to the views of the behavior settings layout, whose root is a
 * CoordinatorLayout. Callers either inflate the layout through inflate, which can attach it to a
 * parent, or pass an existing view to bind. Both paths end in bind, which looks up each required
 * child by ID and returns null if any one is absent. The mini player region is wrapped in its own
 * nested SettingsMiniBinding, not kept as a bare View.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galtaria.mfbyy.R;

public final class BehaviorSettingsBinding implements ViewBinding {
    public final FrameLayout adContainer;
    public final LinearLayout content;
    public final SettingsMiniBinding miniPlayer;
    public final CoordinatorLayout root;
    public final NestedScrollView scrollView;
    public final MaterialToolbar toolbar;

    public BehaviorSettingsBinding(CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, LinearLayout linearLayout, NestedScrollView nestedScrollView, MaterialToolbar materialToolbar, SettingsMiniBinding settingsMiniBinding) {
        this.root = coordinatorLayout;
        this.adContainer = frameLayout;
        this.content = linearLayout;
        this.scrollView = nestedScrollView;
        this.toolbar = materialToolbar;
        this.miniPlayer = settingsMiniBinding;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }

    public static BehaviorSettingsBinding inflate(LayoutInflater layoutInflater) {
        // With no parent and no attaching, the returned root stands alone until the caller adds it
        // to a container.
        return inflate(layoutInflater, null, false);
    }

    public static BehaviorSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation always passes attachToRoot false so that the inflated root, not the parent,
        // comes back. Attaching is then done by hand when z is true, which needs a non-null
        // viewGroup.
        View viewInflate = layoutInflater.inflate(R.layout.activity_behavior_settings, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    public static BehaviorSettingsBinding bind(View view) {
        // i is set before every lookup so that, when a lookup fails, it still holds the missing ID
        // and the error message names that resource.
        int i = R.id.Behavior_ad_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.behavior_content;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = R.id.behavior_scroll;
                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                if (nestedScrollView != null) {
                    i = R.id.behavior_toolbar;
                    MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, i);
                    if (materialToolbar != null) {
                        i = R.id.settings_mini_player;
                        View viewFindChildViewById = ViewBindings.findChildViewById(view, i);
                        if (viewFindChildViewById != null) {
                            // The cast to CoordinatorLayout assumes view is the layout's own root.
                            // The mini player child is bound through SettingsMiniBinding so its
                            // inner views are reachable too.
                            return new BehaviorSettingsBinding((CoordinatorLayout) view, frameLayout, linearLayout, nestedScrollView, materialToolbar, SettingsMiniBinding.bind(viewFindChildViewById));
                        }
                    }
                }
            }
        }
        // The failed chain falls through to here. Once the error is logged, the caller gets null and
        // must handle it.
        AppLogger.Companion.error("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
