/*
 * Holds typed references to the seven child views of the dashboard screen under a LinearLayout
 * root. The constructor does the lookups itself with findViewById, so bind only casts the root and
 * constructs the binding. There is no presence check: a missing id leaves its field null instead
 * of throwing.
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

import androidx.viewbinding.ViewBinding;

import com.galtaria.mfbyy.R;

/** Holds the views of activity_netease_dashboard. */
public final class ActivityNeteaseDashboardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final TextView infoText;
    public final Button authButton;
    public final Button logoutButton;
    public final ProgressBar loadingView;
    public final LinearLayout songsContainer;

    /**
     * Each assignment relies on findViewById's generic result being converted to the field's type.
     * A view of another type under that id throws ClassCastException at that assignment.
     */
    private ActivityNeteaseDashboardBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.infoText = rootView.findViewById(R.id.info_text);
        this.authButton = rootView.findViewById(R.id.auth_button);
        this.logoutButton = rootView.findViewById(R.id.logout_button);
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.songsContainer = rootView.findViewById(R.id.songs_container);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNeteaseDashboardBinding inflate(LayoutInflater inflater) {
        // Inflates a root with no parent and attachToRoot false, so it is detached until the
        // caller attaches getRoot().
        return bind(inflater.inflate(R.layout.activity_netease_dashboard, (ViewGroup) null, false));
    }

    public static ActivityNeteaseDashboardBinding bind(View rootView) {
        // A root that is not a LinearLayout fails here with ClassCastException before any child is
        // looked up.
        return new ActivityNeteaseDashboardBinding((LinearLayout) rootView);
    }
}
