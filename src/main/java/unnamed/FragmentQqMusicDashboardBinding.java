/*
 * Binds the QQ Music dashboard layout to nine typed fields. A LinearLayout root holds eight
 * children looked up by ID. inflate loads the layout detached, optionally adds it to the given
 * parent, then hands it to bind. bind finds account, back, list, logout, progress, refresh, status
 * and title in that order and stops at the first one missing. The resource name of that ID is then
 * sent to BindingErrors.report.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

public final class FragmentQqMusicDashboardBinding implements ViewBinding {
    /**
     * The root is the view given to bind, cast to LinearLayout, not a looked-up child.
     */
    public final LinearLayout rootView;
    public final TextView account;
    public final Button back;
    public final LinearLayout list;
    public final Button logout;
    public final ProgressBar progress;
    public final Button refresh;
    public final TextView status;
    public final TextView title;

    /**
     * The arguments follow bind's lookup order after the root; this constructor does not check for
     * nulls.
     */
    public FragmentQqMusicDashboardBinding(LinearLayout linearLayout, TextView textView, Button button, LinearLayout linearLayout2, Button button2, ProgressBar progressBar, Button button3, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.account = textView;
        this.back = button;
        this.list = linearLayout2;
        this.logout = button2;
        this.progress = progressBar;
        this.refresh = button3;
        this.status = textView2;
        this.title = textView3;
    }

    public static FragmentQqMusicDashboardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the parent only provides layout params; attaching is done
        // explicitly below.
        View inflate = layoutInflater.inflate(R.layout.fragment_qq_music_dashboard, viewGroup, false);
        if (z) {
            // The view is added only when z is true, and bind runs in both cases.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentQqMusicDashboardBinding inflate(LayoutInflater layoutInflater) {
        // With no parent and no attachment, the root has no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentQqMusicDashboardBinding bind(View view) {
        // i always holds the ID of the current lookup, so a failure reports that exact view. For
        // example, if account, back and list are found but logout is not, the message names
        // logout.
        int i = R.id.account;
        // Each cast assumes the layout gives this ID this widget type; otherwise a
        // ClassCastException is thrown.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.back;
            Button button = (Button) ViewBindings.findChildViewById(view, i);
            if (button != null) {
                i = R.id.list;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.logout;
                    Button button2 = (Button) ViewBindings.findChildViewById(view, i);
                    if (button2 != null) {
                        i = R.id.progress;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                        if (progressBar != null) {
                            i = R.id.refresh;
                            Button button3 = (Button) ViewBindings.findChildViewById(view, i);
                            if (button3 != null) {
                                i = R.id.status;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = R.id.title;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        // The root must be a LinearLayout for this cast to
                                        // succeed.
                                        return new FragmentQqMusicDashboardBinding((LinearLayout) view, textView, button, linearLayout, button2, progressBar, button3, textView2, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The numeric ID is converted to its resource name so the message is readable.
        BindingErrors.report("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // This runs only when report returns instead of throwing.
        return null;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
