/*
 * Provides typed references to the genre detail screen, including a nested binding for the part
 * under settings_mini. bind looks up fourteen ids in order and throws on the first one that is
 * missing. It then casts each result by index. The last found view is not cast; it is passed to
 * SettingsMiniBinding.bind, and the result is stored in settingsMini.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Holds the views of activity_genre_detail: collapsing header, song list with its ad slot, selection bar, sort button and mini player. */
public final class ActivityGenreDetailBinding implements ViewBinding {

    private final CoordinatorLayout rootView;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * Typed as plain View, so no cast is applied and any view class the layout uses for
     * header_background is accepted.
     */
    public final View headerBackground;
    public final TextView countText;
    public final MaterialToolbar toolbar;
    public final FrameLayout adContainer;
    public final RecyclerView songList;
    public final ProgressBar loadingView;
    public final TextView errorText;
    public final LinearLayout selectionBar;
    public final TextView selectedCountText;
    public final MaterialButton selectAllButton;
    public final MaterialButton shareButton;
    public final FloatingActionButton fab;
    /**
     * A nested binding built by bind from the view with id settings_mini, rather than a raw view
     * reference.
     */
    public final SettingsMiniBinding settingsMini;

    /**
     * Private; bind is the only way to construct this binding, so every argument has already
     * passed the null check.
     */
    private ActivityGenreDetailBinding(CoordinatorLayout rootView, CollapsingToolbarLayout collapsingToolbar, View headerBackground, TextView countText, MaterialToolbar toolbar, FrameLayout adContainer, RecyclerView songList, ProgressBar loadingView, TextView errorText, LinearLayout selectionBar, TextView selectedCountText, MaterialButton selectAllButton, MaterialButton shareButton, FloatingActionButton fab, SettingsMiniBinding settingsMini) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.headerBackground = headerBackground;
        this.countText = countText;
        this.toolbar = toolbar;
        this.adContainer = adContainer;
        this.songList = songList;
        this.loadingView = loadingView;
        this.errorText = errorText;
        this.selectionBar = selectionBar;
        this.selectedCountText = selectedCountText;
        this.selectAllButton = selectAllButton;
        this.shareButton = shareButton;
        this.fab = fab;
        this.settingsMini = settingsMini;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent and no attachment; the caller attaches getRoot() itself.
     */
    public static ActivityGenreDetailBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_genre_detail, null, false));
    }

    public static ActivityGenreDetailBinding bind(View view) {
        // Index order drives the casts below. Index 1 (header_background) is passed through
        // uncast, and index 13 (settings_mini) goes to SettingsMiniBinding.bind. Moving either id
        // changes which view those two special cases receive.
        int[] ids = {R.id.collapsing_toolbar, R.id.header_background, R.id.count_text, R.id.toolbar, R.id.ad_container, R.id.song_list, R.id.loading_view, R.id.error_text, R.id.selection_bar, R.id.selected_count_text, R.id.select_all_button, R.id.share_button, R.id.fab, R.id.settings_mini};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // SettingsMiniBinding.bind runs only after the loop has confirmed every id, including
        // settings_mini, so it never receives null from here.
        return new ActivityGenreDetailBinding((CoordinatorLayout) view, (CollapsingToolbarLayout) views[0], views[1], (TextView) views[2], (MaterialToolbar) views[3], (FrameLayout) views[4], (RecyclerView) views[5], (ProgressBar) views[6], (TextView) views[7], (LinearLayout) views[8], (TextView) views[9], (MaterialButton) views[10], (MaterialButton) views[11], (FloatingActionButton) views[12], SettingsMiniBinding.bind(views[13]));
    }
}
