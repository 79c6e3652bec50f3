/*
 * Binds the playlist detail screen's layout to typed fields. inflate inflates the layout with no
 * parent and hands the result to bind. bind looks up the seventeen required views one after
 * another under the given root and builds the binding only when all of them are found. The mini
 * player slot is bound again through SettingsMiniBinding, so its inner views are reached as
 * miniPlayer's fields. getRoot returns the root view, the one to attach to the screen.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views of the playlist_detail layout. Instances come from inflate or bind,
 * which check that every view is present first.
 */
public final class PlaylistDetailBinding implements ViewBinding {
   /**
    * Private and exposed through getRoot, as ViewBinding requires; bind casts the given root to
    * CoordinatorLayout, so the layout's top view must be one.
    */
   private final CoordinatorLayout rootView;
   public final MaterialToolbar toolbar;
   public final MaterialButton playFromSongButton;
   public final MaterialButton queueAllButton;
   public final MaterialButton addSongsButton;
   public final MaterialButton selectModeButton;
   public final MaterialButton reorderButton;
   public final TextView sortSummaryText;
   public final FrameLayout adContainer;
   public final RecyclerView recyclerView;
   public final ProgressBar loadingView;
   public final TextView emptyText;
   public final LinearLayout selectionBar;
   public final TextView selectedCountText;
   public final MaterialButton selectAllButton;
   public final MaterialButton removeSelectedButton;
   public final FrameLayout miniPlayerContainer;
   /**
    * A nested binding rather than a view: it wraps the included mini player layout, whose own
    * views are reached through it.
    */
   public final SettingsMiniBinding miniPlayer;

   /**
    * Private, so instances come only from bind, after every lookup has succeeded and no view field
    * is null.
    */
   private PlaylistDetailBinding(CoordinatorLayout rootView, MaterialToolbar toolbar, MaterialButton playFromSongButton, MaterialButton queueAllButton, MaterialButton addSongsButton, MaterialButton selectModeButton, MaterialButton reorderButton, TextView sortSummaryText, FrameLayout adContainer, RecyclerView recyclerView, ProgressBar loadingView, TextView emptyText, LinearLayout selectionBar, TextView selectedCountText, MaterialButton selectAllButton, MaterialButton removeSelectedButton, FrameLayout miniPlayerContainer, SettingsMiniBinding miniPlayer) {
      this.rootView = rootView;
      this.toolbar = toolbar;
      this.playFromSongButton = playFromSongButton;
      this.queueAllButton = queueAllButton;
      this.addSongsButton = addSongsButton;
      this.selectModeButton = selectModeButton;
      this.reorderButton = reorderButton;
      this.sortSummaryText = sortSummaryText;
      this.adContainer = adContainer;
      this.recyclerView = recyclerView;
      this.loadingView = loadingView;
      this.emptyText = emptyText;
      this.selectionBar = selectionBar;
      this.selectedCountText = selectedCountText;
      this.selectAllButton = selectAllButton;
      this.removeSelectedButton = removeSelectedButton;
      this.miniPlayerContainer = miniPlayerContainer;
      this.miniPlayer = miniPlayer;
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * Passing no parent means the root's layout_ attributes are not applied and nothing is
    * attached; the caller adds getRoot() to a window or container itself.
    */
   public static PlaylistDetailBinding inflate(LayoutInflater inflater) {
      return bind(inflater.inflate(R.layout.playlist_detail, null, false));
   }

   public static PlaylistDetailBinding bind(View rootView) {
      // Declared before the block so the throw after it can still name the id of the lookup that
      // failed.
      int id;
      // Each lookup sets id first and breaks out of this labelled block on null, skipping the
      // constructor. The remaining lookups are not tried, so only the first missing view is
      // reported.
      missingId: {
         id = R.id.toolbar;
         // findChildViewById searches the root's children and their descendants, not the root
         // itself. The cast assumes the declared type, so a view of another type fails with
         // ClassCastException instead of the missing-view message.
         MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
         if (toolbar == null) {
            break missingId;
         }

         id = R.id.play_from_song_button;
         MaterialButton playFromSongButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (playFromSongButton == null) {
            break missingId;
         }

         id = R.id.queue_all_button;
         MaterialButton queueAllButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (queueAllButton == null) {
            break missingId;
         }

         id = R.id.add_songs_button;
         MaterialButton addSongsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (addSongsButton == null) {
            break missingId;
         }

         id = R.id.select_mode_button;
         MaterialButton selectModeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (selectModeButton == null) {
            break missingId;
         }

         id = R.id.reorder_button;
         MaterialButton reorderButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (reorderButton == null) {
            break missingId;
         }

         id = R.id.sort_summary_text;
         TextView sortSummaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (sortSummaryText == null) {
            break missingId;
         }

         id = R.id.ad_container;
         FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (adContainer == null) {
            break missingId;
         }

         id = R.id.recycler_view;
         RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.loading_view;
         ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
         if (loadingView == null) {
            break missingId;
         }

         id = R.id.empty_text;
         TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (emptyText == null) {
            break missingId;
         }

         id = R.id.selection_bar;
         LinearLayout selectionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (selectionBar == null) {
            break missingId;
         }

         id = R.id.selected_count_text;
         TextView selectedCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (selectedCountText == null) {
            break missingId;
         }

         id = R.id.select_all_button;
         MaterialButton selectAllButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (selectAllButton == null) {
            break missingId;
         }

         id = R.id.remove_selected_button;
         MaterialButton removeSelectedButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (removeSelectedButton == null) {
            break missingId;
         }

         id = R.id.mini_player_container;
         FrameLayout miniPlayerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (miniPlayerContainer == null) {
            break missingId;
         }

         id = R.id.mini_player;
         // Kept as a plain View because the id marks the included mini player layout, which is
         // bound separately below.
         View miniPlayerView = ViewBindings.findChildViewById(rootView, id);
         if (miniPlayerView == null) {
            break missingId;
         }
         // Any exception from this nested bind passes straight out; it does not go through the
         // missing-view path below.
         SettingsMiniBinding miniPlayer = SettingsMiniBinding.bind(miniPlayerView);

         // Reached only when all seventeen lookups returned a view.
         return new PlaylistDetailBinding((CoordinatorLayout) rootView, toolbar, playFromSongButton, queueAllButton, addSongsButton, selectModeButton, reorderButton, sortSummaryText, adContainer, recyclerView, loadingView, emptyText, selectionBar, selectedCountText, selectAllButton, removeSelectedButton, miniPlayerContainer, miniPlayer);
      }

      // Example: without reorder_button, the break leaves id = R.id.reorder_button, and
      // getResourceName turns it into its full package:id/reorder_button name, so the message
      // names the exact view.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

