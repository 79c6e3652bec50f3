/*
 * Gives typed access to the seventeen child views of the daily mix screen plus its
 * CoordinatorLayout root. inflate creates the tree without a parent and passes it to bind. bind
 * resolves all the ids in one loop and fails fast on the first absent view. It then casts each
 * found view according to its position in the array before handing them to the private
 * constructor. The methods keep no state between calls, so each bind call does fresh lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Holds the views of activity_daily_mix: collapsing app bar, song list with its play buttons and ad slot, and the now playing bar. */
public final class ActivityDailyMixBinding implements ViewBinding {

    /**
     * Layout root, exposed through getRoot with its concrete CoordinatorLayout type and never
     * looked up by id.
     */
    private final CoordinatorLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final NestedScrollView scrollView;
    public final TextView summaryText;
    public final MaterialButton playFirstButton;
    public final MaterialButton playAllButton;
    public final FrameLayout adContainer;
    public final LinearLayout songList;
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final MaterialToolbar toolbar;
    public final MaterialCardView nowPlayingBar;
    public final ImageView nowPlayingCover;
    public final TextView nowPlayingTitle;
    public final TextView nowPlayingArtist;
    public final ImageButton shuffleButton;
    public final ImageButton playPauseButton;
    public final ImageButton nextButton;

    /**
     * Private; only bind creates instances, and only after confirming that each view exists.
     */
    private ActivityDailyMixBinding(CoordinatorLayout rootView, SwipeRefreshLayout swipeRefresh, NestedScrollView scrollView, TextView summaryText, MaterialButton playFirstButton, MaterialButton playAllButton, FrameLayout adContainer, LinearLayout songList, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, MaterialToolbar toolbar, MaterialCardView nowPlayingBar, ImageView nowPlayingCover, TextView nowPlayingTitle, TextView nowPlayingArtist, ImageButton shuffleButton, ImageButton playPauseButton, ImageButton nextButton) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.scrollView = scrollView;
        this.summaryText = summaryText;
        this.playFirstButton = playFirstButton;
        this.playAllButton = playAllButton;
        this.adContainer = adContainer;
        this.songList = songList;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
        this.nowPlayingBar = nowPlayingBar;
        this.nowPlayingCover = nowPlayingCover;
        this.nowPlayingTitle = nowPlayingTitle;
        this.nowPlayingArtist = nowPlayingArtist;
        this.shuffleButton = shuffleButton;
        this.playPauseButton = playPauseButton;
        this.nextButton = nextButton;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflation with a null parent and attachToRoot false, so the caller attaches
     * getRoot() itself.
     */
    public static ActivityDailyMixBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_daily_mix, null, false));
    }

    public static ActivityDailyMixBinding bind(View view) {
        // Order matters: the view at position i here must match the cast and constructor argument
        // applied to views[i] in the return. Example: views[9] is toolbar and is cast to
        // MaterialToolbar. Inserting an id earlier in this array without shifting the casts would
        // hand each later cast the wrong view and throw ClassCastException.
        int[] ids = {R.id.swipe_refresh, R.id.scroll_view, R.id.summary_text, R.id.play_first_button, R.id.play_all_button, R.id.ad_container, R.id.song_list, R.id.app_bar, R.id.collapsing_toolbar, R.id.toolbar, R.id.now_playing_bar, R.id.now_playing_cover, R.id.now_playing_title, R.id.now_playing_artist, R.id.shuffle_button, R.id.play_pause_button, R.id.next_button};
        View[] views = new View[ids.length];
        // Stops at the first null, so later ids are not looked up and the exception names only the
        // first missing one in array order.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root is the view passed in, cast to CoordinatorLayout, which throws
        // ClassCastException if bind is given a root of another type.
        return new ActivityDailyMixBinding((CoordinatorLayout) view, (SwipeRefreshLayout) views[0], (NestedScrollView) views[1], (TextView) views[2], (MaterialButton) views[3], (MaterialButton) views[4], (FrameLayout) views[5], (LinearLayout) views[6], (AppBarLayout) views[7], (CollapsingToolbarLayout) views[8], (MaterialToolbar) views[9], (MaterialCardView) views[10], (ImageView) views[11], (TextView) views[12], (TextView) views[13], (ImageButton) views[14], (ImageButton) views[15], (ImageButton) views[16]);
    }
}
