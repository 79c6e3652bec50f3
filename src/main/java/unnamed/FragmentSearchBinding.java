/*
 * Holds typed references to the views of the search screen layout, so callers can reach each child
 * without repeated lookups. inflate creates the layout, adds it to the parent if asked, and hands
 * it to bind. bind looks up all twenty-six required children by id and builds the binding, with
 * the root cast to LinearLayout, only when every lookup succeeds. If any child is absent, bind
 * throws a NullPointerException naming the first missing id, so the layout file and this class
 * must change together.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.presentation.widget.InterceptNestedScrollView;

public final class FragmentSearchBinding implements ViewBinding {
   /**
    * The root view bind received, also returned by getRoot; every other field is a descendant
    * found under it.
    */
   public final LinearLayout rootView;
   public final FrameLayout searchAdContainer;
   public final LinearLayout albumsContainer;
   public final LinearLayout albumsSection;
   public final LinearLayout artistsContainer;
   public final LinearLayout artistsSection;
   public final TextView clearHistory;
   public final LinearLayout emptyState;
   public final TextView emptyTitle;
   public final ChipGroup filterGroup;
   public final LinearLayout genreContainer;
   public final LinearLayout genreSection;
   public final ImageButton genreViewToggle;
   public final LinearLayout historyContainer;
   public final LinearLayout historySection;
   public final LinearLayout playlistsContainer;
   public final LinearLayout playlistsSection;
   /**
    * A custom scroll view type, so the layout must declare result_scroll with this exact class or
    * the cast in bind fails.
    */
   public final InterceptNestedScrollView resultScroll;
   /**
    * The editable text field and searchInputLayout have separate ids and are looked up and stored
    * separately.
    */
   public final TextInputEditText searchInput;
   public final TextInputLayout searchInputLayout;
   public final MaterialButton selectionAll;
   public final LinearLayout selectionBar;
   public final MaterialButton selectionClose;
   public final TextView selectionCount;
   public final MaterialButton selectionOptions;
   public final LinearLayout songsContainer;
   public final LinearLayout songsSection;

   /**
    * Assigns each argument to its field without any checks; bind calls it only after confirming
    * that every lookup returned non-null, but a direct caller could pass null.
    */
   public FragmentSearchBinding(LinearLayout rootView, FrameLayout searchAdContainer, LinearLayout albumsContainer, LinearLayout albumsSection, LinearLayout artistsContainer, LinearLayout artistsSection, TextView clearHistory, LinearLayout emptyState, TextView emptyTitle, ChipGroup filterGroup, LinearLayout genreContainer, LinearLayout genreSection, ImageButton genreViewToggle, LinearLayout historyContainer, LinearLayout historySection, LinearLayout playlistsContainer, LinearLayout playlistsSection, InterceptNestedScrollView resultScroll, TextInputEditText searchInput, TextInputLayout searchInputLayout, MaterialButton selectionAll, LinearLayout selectionBar, MaterialButton selectionClose, TextView selectionCount, MaterialButton selectionOptions, LinearLayout songsContainer, LinearLayout songsSection) {
      this.rootView = rootView;
      this.searchAdContainer = searchAdContainer;
      this.albumsContainer = albumsContainer;
      this.albumsSection = albumsSection;
      this.artistsContainer = artistsContainer;
      this.artistsSection = artistsSection;
      this.clearHistory = clearHistory;
      this.emptyState = emptyState;
      this.emptyTitle = emptyTitle;
      this.filterGroup = filterGroup;
      this.genreContainer = genreContainer;
      this.genreSection = genreSection;
      this.genreViewToggle = genreViewToggle;
      this.historyContainer = historyContainer;
      this.historySection = historySection;
      this.playlistsContainer = playlistsContainer;
      this.playlistsSection = playlistsSection;
      this.resultScroll = resultScroll;
      this.searchInput = searchInput;
      this.searchInputLayout = searchInputLayout;
      this.selectionAll = selectionAll;
      this.selectionBar = selectionBar;
      this.selectionClose = selectionClose;
      this.selectionCount = selectionCount;
      this.selectionOptions = selectionOptions;
      this.songsContainer = songsContainer;
      this.songsSection = songsSection;
   }

   /**
    * Inflates with attach set to false and adds the view by hand when attachToParent is true, so
    * parent must be non-null in that case; with false, parent only supplies layout parameters for
    * the new root.
    */
   public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.fragment_search, parent, false);
      if (attachToParent) {
         // Attaching before bind means the child lookups are unaffected, since they search under
         // the inflated view rather than the parent.
         parent.addView(view);
      }

      // The binding wraps the inflated view itself, never the parent, even when the view was
      // attached.
      return bind(view);
   }

   /**
    * Precondition: rootView must be the LinearLayout root of this layout, because the final cast
    * throws ClassCastException otherwise. Lookups search the views under rootView by id.
    */
   public static FragmentSearchBinding bind(View rootView) {
      // Holds the id most recently attempted, so after a break out of the block it names exactly
      // the view that was not found.
      int id;
      // Each child view is looked up in turn; the first missing one is reported below.
      missingId: {
         // Lookups run in a fixed order; for example, if both genre_section and songs_section are
         // missing, the error names genre_section because it is checked first.
         id = R.id.Search_ad_container;
         // Each cast assumes the layout declares this id on a view of the matching type; a
         // different type throws ClassCastException here instead of reaching the null check.
         FrameLayout searchAdContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (searchAdContainer == null) {
            break missingId;
         }

         id = R.id.albums_container;
         LinearLayout albumsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (albumsContainer == null) {
            break missingId;
         }

         id = R.id.albums_section;
         LinearLayout albumsSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (albumsSection == null) {
            break missingId;
         }

         id = R.id.artists_container;
         LinearLayout artistsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (artistsContainer == null) {
            break missingId;
         }

         id = R.id.artists_section;
         LinearLayout artistsSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (artistsSection == null) {
            break missingId;
         }

         id = R.id.clear_history;
         TextView clearHistory = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (clearHistory == null) {
            break missingId;
         }

         id = R.id.empty_state;
         LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (emptyState == null) {
            break missingId;
         }

         id = R.id.empty_title;
         TextView emptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (emptyTitle == null) {
            break missingId;
         }

         id = R.id.filter_group;
         // The filter chips are reached through their group, so this one lookup covers whatever
         // chips the layout places inside it.
         ChipGroup filterGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
         if (filterGroup == null) {
            break missingId;
         }

         id = R.id.genre_container;
         LinearLayout genreContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (genreContainer == null) {
            break missingId;
         }

         id = R.id.genre_section;
         LinearLayout genreSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (genreSection == null) {
            break missingId;
         }

         id = R.id.genre_view_toggle;
         // genreViewToggle is an ImageButton rather than a MaterialButton, unlike the selection
         // buttons below, and must stay so in the layout.
         ImageButton genreViewToggle = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (genreViewToggle == null) {
            break missingId;
         }

         id = R.id.history_container;
         LinearLayout historyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (historyContainer == null) {
            break missingId;
         }

         id = R.id.history_section;
         LinearLayout historySection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (historySection == null) {
            break missingId;
         }

         id = R.id.playlists_container;
         LinearLayout playlistsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (playlistsContainer == null) {
            break missingId;
         }

         id = R.id.playlists_section;
         LinearLayout playlistsSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (playlistsSection == null) {
            break missingId;
         }

         id = R.id.result_scroll;
         // A null here means the id is absent from this layout, not that the view is hidden;
         // hidden views are still found.
         InterceptNestedScrollView resultScroll = (InterceptNestedScrollView) ViewBindings.findChildViewById(rootView, id);
         if (resultScroll == null) {
            break missingId;
         }

         id = R.id.search_input;
         TextInputEditText searchInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
         if (searchInput == null) {
            break missingId;
         }

         id = R.id.search_input_layout;
         // Checked after searchInput, so if both are missing the error names search_input.
         TextInputLayout searchInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
         if (searchInputLayout == null) {
            break missingId;
         }

         id = R.id.selection_all;
         // The three selection buttons share the MaterialButton type, so swapping their ids in the
         // layout would still bind but wire the wrong buttons.
         MaterialButton selectionAll = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (selectionAll == null) {
            break missingId;
         }

         id = R.id.selection_bar;
         LinearLayout selectionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (selectionBar == null) {
            break missingId;
         }

         id = R.id.selection_close;
         MaterialButton selectionClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (selectionClose == null) {
            break missingId;
         }

         id = R.id.selection_count;
         TextView selectionCount = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (selectionCount == null) {
            break missingId;
         }

         id = R.id.selection_options;
         MaterialButton selectionOptions = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (selectionOptions == null) {
            break missingId;
         }

         id = R.id.songs_container;
         LinearLayout songsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (songsContainer == null) {
            break missingId;
         }

         // songs_section is the last lookup; passing this check means every required child exists.
         id = R.id.songs_section;
         LinearLayout songsSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (songsSection == null) {
            break missingId;
         }

         // Reached only when all twenty-six lookups succeed. The argument order must match the
         // constructor exactly, because many parameters share the LinearLayout type and a swapped
         // pair would still compile.
         return new FragmentSearchBinding((LinearLayout) rootView, searchAdContainer, albumsContainer, albumsSection, artistsContainer, artistsSection, clearHistory, emptyState, emptyTitle, filterGroup, genreContainer, genreSection, genreViewToggle, historyContainer, historySection, playlistsContainer, playlistsSection, resultScroll, searchInput, searchInputLayout, selectionAll, selectionBar, selectionClose, selectionCount, selectionOptions, songsContainer, songsSection);
      }

      // getResourceName turns the numeric id into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @Override
   public LinearLayout getRoot() {
      // Returns the same root instance bind was given, as the ViewBinding contract expects.
      return this.rootView;
   }
}
