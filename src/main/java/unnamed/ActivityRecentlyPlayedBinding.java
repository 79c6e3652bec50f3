/*
 * Binds the recently-played screen layout to typed view fields. inflate loads the layout without
 * attaching it, adds it to the parent only when asked, and then calls bind. bind looks up seven
 * child views by ID in a fixed order and builds the binding only when every lookup succeeds. On
 * the first null lookup, the ID still held in i names the missing view, and that name goes to
 * BindingErrors.report.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galtaria.mfbyy.R;

public final class ActivityRecentlyPlayedBinding implements ViewBinding {
    public final FrameLayout adContainer;
    public final LinearLayout actions;
    public final ImageButton back;
    public final LinearLayout content;
    public final MaterialCardView miniPlayer;
    public final LinearLayout ranges;
    /**
     * This is the inflated view itself, cast to FrameLayout, not a child found by ID.
     */
    public final FrameLayout rootView;
    public final NestedScrollView scroll;

    /**
     * The root comes first, then the children in the same order bind finds them. There are no null
     * checks here; bind passes only non-null views.
     */
    public ActivityRecentlyPlayedBinding(FrameLayout frameLayout, FrameLayout frameLayout2, LinearLayout linearLayout, ImageButton imageButton, LinearLayout linearLayout2, MaterialCardView materialCardView, LinearLayout linearLayout3, NestedScrollView nestedScrollView) {
        this.rootView = frameLayout;
        this.adContainer = frameLayout2;
        this.actions = linearLayout;
        this.back = imageButton;
        this.content = linearLayout2;
        this.miniPlayer = materialCardView;
        this.ranges = linearLayout3;
        this.scroll = nestedScrollView;
    }

    public static ActivityRecentlyPlayedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false lets the parent supply layout params while attachment
        // stays under this method's control.
        View inflate = layoutInflater.inflate(R.layout.activity_recently_played, viewGroup, false);
        if (z) {
            // The view is attached only when z is true; bind runs on it either way.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityRecentlyPlayedBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no parent layout params and is never attached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityRecentlyPlayedBinding bind(View view) {
        // i is updated before each lookup, so on failure it holds the first ID not found. For
        // example, if the ad container exists but the actions row does not, i is still
        // recently_played_actions when the message is built.
        int i = R.id.Recent_ad_container;
        // The cast assumes the layout declares this ID with this type; a different type would
        // throw ClassCastException.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.recently_played_actions;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = R.id.recently_played_back;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
                if (imageButton != null) {
                    i = R.id.recently_played_content;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout2 != null) {
                        i = R.id.recently_played_mini_player;
                        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, i);
                        if (materialCardView != null) {
                            i = R.id.recently_played_ranges;
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout3 != null) {
                                i = R.id.recently_played_scroll;
                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
                                if (nestedScrollView != null) {
                                    // Casting view requires the layout's root element to be a
                                    // FrameLayout.
                                    return new ActivityRecentlyPlayedBinding((FrameLayout) view, frameLayout, linearLayout, imageButton, linearLayout2, materialCardView, linearLayout3, nestedScrollView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its readable resource name for the message.
        BindingErrors.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // This is reached only if report returns normally.
        return null;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
