/*
 * Gives typed access to the views of the main activity layout. inflate builds the layout from
 * R.layout.activity_main and hands its root to bind. bind looks up fourteen required views by ID
 * under that root and passes them, with the root, to the constructor. Every view must be present:
 * bind checks them in a fixed order, stops at the first one that is absent, and reports that
 * view's resource name through ErrorThrower instead of building a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.galtaria.mfbyy.R;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns this same reference.
     */
    public final LinearLayout rootView;

    public final BottomNavigationView bottomNavigation;

    public final MediaRouteButton castButton;

    public final FragmentContainerView mainFragmentContainer;

    public final MaterialCardView miniPlayer;

    public final TextView miniPlayerArtist;

    public final ImageView miniPlayerArtwork;

    public final ImageButton miniPlayerNext;

    public final ImageButton miniPlayerPlayPause;

    public final ImageButton miniPlayerPrevious;

    public final TextView miniPlayerTitle;

    public final TextView splashAppId;

    public final LinearLayout syncOverlay;

    public final ProgressBar syncProgress;

    public final TextView syncStatus;

    /**
     * Stores each reference as given, with no checks of its own; bind only calls it after every
     * lookup has returned a non-null view.
     */
    public ActivityMainBinding(LinearLayout rootView,
            BottomNavigationView bottomNavigation, MediaRouteButton castButton,
            FragmentContainerView mainFragmentContainer,
            MaterialCardView miniPlayer, TextView miniPlayerArtist,
            ImageView miniPlayerArtwork, ImageButton miniPlayerNext,
            ImageButton miniPlayerPlayPause, ImageButton miniPlayerPrevious,
            TextView miniPlayerTitle, TextView splashAppId,
            LinearLayout syncOverlay, ProgressBar syncProgress,
            TextView syncStatus) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.castButton = castButton;
        this.mainFragmentContainer = mainFragmentContainer;
        this.miniPlayer = miniPlayer;
        this.miniPlayerArtist = miniPlayerArtist;
        this.miniPlayerArtwork = miniPlayerArtwork;
        this.miniPlayerNext = miniPlayerNext;
        this.miniPlayerPlayPause = miniPlayerPlayPause;
        this.miniPlayerPrevious = miniPlayerPrevious;
        this.miniPlayerTitle = miniPlayerTitle;
        this.splashAppId = splashAppId;
        this.syncOverlay = syncOverlay;
        this.syncProgress = syncProgress;
        this.syncStatus = syncStatus;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent layout params apply and the result is not attached to
     * any view group.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because parent.addView is called on it.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here, so the inflater can use parent for layout params
        // while the root stays detached until the addView below. This lets bind receive the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is followed by a break out of the labelled block when it returns null, which
     * skips the return and falls through to the error path. For example, if cast_button is absent,
     * id still holds R.id.cast_button at the break, and that ID is the one named in the message.
     */
    public static ActivityMainBinding bind(View rootView) {
        // Declared outside the labelled block so the ID of the failed lookup is still readable
        // after the break.
        int id;
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.cast_button;
            MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
            if (castButton == null) {
                break missingId;
            }

            id = R.id.main_fragment_container;
            FragmentContainerView mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainFragmentContainer == null) {
                break missingId;
            }

            id = R.id.mini_player;
            MaterialCardView miniPlayer = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayer == null) {
                break missingId;
            }

            id = R.id.mini_player_artist;
            TextView miniPlayerArtist = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayerArtist == null) {
                break missingId;
            }

            id = R.id.mini_player_artwork;
            ImageView miniPlayerArtwork = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayerArtwork == null) {
                break missingId;
            }

            id = R.id.mini_player_next;
            ImageButton miniPlayerNext = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayerNext == null) {
                break missingId;
            }

            id = R.id.mini_player_play_pause;
            ImageButton miniPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayerPlayPause == null) {
                break missingId;
            }

            id = R.id.mini_player_previous;
            ImageButton miniPlayerPrevious = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayerPrevious == null) {
                break missingId;
            }

            id = R.id.mini_player_title;
            TextView miniPlayerTitle = ViewBindings.findChildViewById(rootView, id);
            if (miniPlayerTitle == null) {
                break missingId;
            }

            id = R.id.splash_app_id;
            TextView splashAppId = ViewBindings.findChildViewById(rootView, id);
            if (splashAppId == null) {
                break missingId;
            }

            id = R.id.sync_overlay;
            LinearLayout syncOverlay = ViewBindings.findChildViewById(rootView, id);
            if (syncOverlay == null) {
                break missingId;
            }

            id = R.id.sync_progress;
            ProgressBar syncProgress = ViewBindings.findChildViewById(rootView, id);
            if (syncProgress == null) {
                break missingId;
            }

            id = R.id.sync_status;
            TextView syncStatus = ViewBindings.findChildViewById(rootView, id);
            if (syncStatus == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the cast requires the layout's
            // root to be a LinearLayout, otherwise it throws ClassCastException.
            return new ActivityMainBinding((LinearLayout) rootView, bottomNavigation, castButton,
                    mainFragmentContainer, miniPlayer, miniPlayerArtist, miniPlayerArtwork,
                    miniPlayerNext, miniPlayerPlayPause, miniPlayerPrevious, miniPlayerTitle,
                    splashAppId, syncOverlay, syncProgress, syncStatus);
        }
        // Converts the numeric ID into its readable resource name so the message says which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorThrower.throwError("Missing required view with ID: ".concat(missingId));
        // The method must end with a return; callers get null only if throwError returns without
        // throwing.
        return null;
    }
}
