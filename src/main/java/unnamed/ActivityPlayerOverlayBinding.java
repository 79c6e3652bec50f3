/*
 * Gives typed access to the overlay's queue and device views under a FrameLayout root. bind
 * resolves nine ids in order, throws on the first absent one, and casts the results by index into
 * the private constructor. inflate produces a detached root and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;
import com.google.android.material.button.MaterialButton;

/** Holds the views of activity_player_overlay: the queue panel and the device picker. */
public final class ActivityPlayerOverlayBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LinearLayout queuePanel;

    public final TextView queueCount;

    /**
     * Looked up under this overlay's own root, so these are distinct from the same-named fields in
     * ActivityPlayerBinding even though the ids match.
     */
    public final ImageButton shuffleButton;

    public final ImageButton repeatButton;

    /**
     * Typed as MaterialButton here, while ActivityPlayerBinding binds queue_button as an
     * ImageButton. Each layout declares its own view type under the same id, and each cast must
     * match its own layout.
     */
    public final MaterialButton queueButton;

    public final RecyclerView queueList;

    public final LinearLayout devicePanel;

    public final LinearLayout routeList;

    public final LinearLayout connectivityList;

    private ActivityPlayerOverlayBinding(FrameLayout rootView, LinearLayout queuePanel, TextView queueCount, ImageButton shuffleButton, ImageButton repeatButton, MaterialButton queueButton, RecyclerView queueList, LinearLayout devicePanel, LinearLayout routeList, LinearLayout connectivityList) {
        this.rootView = rootView;
        this.queuePanel = queuePanel;
        this.queueCount = queueCount;
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.queueButton = queueButton;
        this.queueList = queueList;
        this.devicePanel = devicePanel;
        this.routeList = routeList;
        this.connectivityList = connectivityList;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPlayerOverlayBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_player_overlay, null, false));
    }

    public static ActivityPlayerOverlayBinding bind(View view) {
        // Index order fixes the casts below. Index 4 (queue_button) is cast to MaterialButton and
        // index 5 (queue_list) to RecyclerView, so reordering ids without reordering the casts
        // throws ClassCastException.
        int[] ids = {R.id.queue_panel, R.id.queue_count, R.id.shuffle_button, R.id.repeat_button, R.id.queue_button, R.id.queue_list, R.id.device_panel, R.id.route_list, R.id.connectivity_list};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root is taken as given and cast to FrameLayout; only the nine children are checked
        // for presence.
        return new ActivityPlayerOverlayBinding((FrameLayout) view, (LinearLayout) views[0], (TextView) views[1], (ImageButton) views[2], (ImageButton) views[3], (MaterialButton) views[4], (RecyclerView) views[5], (LinearLayout) views[6], (LinearLayout) views[7], (LinearLayout) views[8]);
    }
}
