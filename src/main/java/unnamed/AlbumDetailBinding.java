/*
 * Binds the views of the album detail layout to typed, final fields so callers reach them without
 * their own lookups. Either inflate method inflates the layout and hands the root to bind, which
 * finds each required child by id, wraps the mini player view in its own binding, and passes
 * everything to the constructor. If any child is missing, bind stops at that lookup and throws a
 * NullPointerException naming the missing id. Nothing is shared between instances.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galtaria.mfbyy.R;

public final class AlbumDetailBinding implements ViewBinding {
  /**
   * Holds the inflated root. getRoot returns it, and bind fills it by casting the view it is
   * given.
   */
  public final FrameLayout rootLayout;

  public final FrameLayout adContainer;

  public final AppBarLayout appBar;

  public final ImageView artwork;

  public final ImageView artworkPlaceholder;

  /**
   * Holds a nested binding for the mini player subtree rather than a plain view, so its children
   * are reached through this object.
   */
  public final SettingsMiniBinding miniPlayer;

  public final ImageButton backButton;

  public final TextView collapsedSubtitle;

  public final TextView collapsedTitle;

  public final FrameLayout collapsedTitleContainer;

  public final TextView message;

  public final MaterialButton optionsButton;

  public final MaterialButton playButton;

  public final CircularProgressIndicator progress;

  public final MaterialButton selectAllButton;

  public final MaterialButton selectionActionButton;

  public final LinearLayout selectionBar;

  public final TextView selectionCount;

  public final ImageButton shuffleButton;

  public final RecyclerView songList;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Only stores the references it is given and checks none of them. bind is the path that
   * guarantees each one is non-null.
   */
  public AlbumDetailBinding(FrameLayout rootView, FrameLayout adContainer,
      AppBarLayout appBar, ImageView artwork,
      ImageView artworkPlaceholder, SettingsMiniBinding miniPlayer,
      ImageButton backButton, TextView collapsedSubtitle,
      TextView collapsedTitle, FrameLayout collapsedTitleContainer,
      TextView message, MaterialButton optionsButton,
      MaterialButton playButton, CircularProgressIndicator progress,
      MaterialButton selectAllButton, MaterialButton selectionActionButton,
      LinearLayout selectionBar, TextView selectionCount,
      ImageButton shuffleButton, RecyclerView songList,
      TextView subtitle, TextView title) {
    this.rootLayout = rootView;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.artwork = artwork;
    this.artworkPlaceholder = artworkPlaceholder;
    this.miniPlayer = miniPlayer;
    this.backButton = backButton;
    this.collapsedSubtitle = collapsedSubtitle;
    this.collapsedTitle = collapsedTitle;
    this.collapsedTitleContainer = collapsedTitleContainer;
    this.message = message;
    this.optionsButton = optionsButton;
    this.playButton = playButton;
    this.progress = progress;
    this.selectAllButton = selectAllButton;
    this.selectionActionButton = selectionActionButton;
    this.selectionBar = selectionBar;
    this.selectionCount = selectionCount;
    this.shuffleButton = shuffleButton;
    this.songList = songList;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching. Per LayoutInflater, the root's layout
   * attributes are then not resolved against any parent.
   */
  public static AlbumDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is passed straight to addView.
   */
  public static AlbumDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root itself.
    // Passing parent still lets layout params be built from it. Attaching happens on the next
    // line, only if asked.
    View root = inflater.inflate(R.layout.fragment_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first one that is absent. Every child
   * is required; no lookup is skipped or treated as optional.
   */
  public static AlbumDetailBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup break out past the return and reach the throw
    // below, with id still set to the view that was not found.
    missingId: {
      // id is assigned before each lookup so that it always names the view whose search just ran.
      id = R.id.album_ad_container;
      // Searches the views under rootView for this id and returns null when none matches, which is
      // what the null checks below rely on.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.album_app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.album_artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.album_artwork_placeholder;
      ImageView artworkPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (artworkPlaceholder == null) {
        break missingId;
      }

      id = R.id.album_mini_player;
      // The mini player is fetched as a plain View because only its subtree is bound here, by
      // SettingsMiniBinding on the next lines.
      View miniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayer == null) {
        break missingId;
      }
      // Wraps the found view in its own binding before the remaining lookups run.
      SettingsMiniBinding binding_miniPlayer = SettingsMiniBinding.bind(miniPlayer);

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.collapsed_subtitle;
      TextView collapsedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSubtitle == null) {
        break missingId;
      }

      id = R.id.collapsed_title;
      TextView collapsedTitle = ViewBindings.findChildViewById(rootView, id);
      if (collapsedTitle == null) {
        break missingId;
      }

      id = R.id.collapsed_title_container;
      FrameLayout collapsedTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedTitleContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.options_button;
      MaterialButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      MaterialButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      MaterialButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.selection_action_button;
      MaterialButton selectionActionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionActionButton == null) {
        break missingId;
      }

      id = R.id.selection_bar;
      LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.selection_count;
      TextView selectionCount = ViewBindings.findChildViewById(rootView, id);
      if (selectionCount == null) {
        break missingId;
      }

      id = R.id.shuffle_button;
      ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
      if (shuffleButton == null) {
        break missingId;
      }

      id = R.id.song_list;
      RecyclerView songList = ViewBindings.findChildViewById(rootView, id);
      if (songList == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. rootView must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new AlbumDetailBinding((FrameLayout) rootView, adContainer, appBar, artwork,
          artworkPlaceholder, binding_miniPlayer, backButton, collapsedSubtitle, collapsedTitle,
          collapsedTitleContainer, message, optionsButton, playButton, progress, selectAllButton,
          selectionActionButton, selectionBar, selectionCount, shuffleButton, songList, subtitle,
          title);
    }
    // Turns the numeric id into its resource name for the message. For example, if the progress
    // lookup failed, id is R.id.progress and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
