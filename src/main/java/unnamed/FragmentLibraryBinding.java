/*
 * Holds typed references to the views of the fragment_library layout, so callers reach them as
 * fields instead of searching by id. inflate builds the view tree from the layout and passes its
 * root to bind. bind finds 29 required children under that root and hands them, with the root cast
 * to LinearLayout, to the constructor. The constructor only stores references, so every field
 * points into the tree that getRoot returns. bind creates no views, so a tree missing any one of
 * the ids fails the whole binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.presentation.widget.InterceptNestedScrollView;

public final class FragmentLibraryBinding implements ViewBinding {
  /**
   * The layout's top-level view, also returned by getRoot; bind casts the root it is given to
   * LinearLayout, so a root of another type throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final LinearLayout breadcrumbContainer;

  @NonNull
  public final HorizontalScrollView breadcrumbScroll;

  @NonNull
  public final MaterialButton compactCurrentTab;

  @NonNull
  public final LinearLayout compactNavigation;

  @NonNull
  public final LinearLayout compactTabContainer;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as the app's InterceptNestedScrollView, so the view with id content_scroll must be that
   * class or a subclass; any other class fails with ClassCastException when bind assigns the
   * lookup result.
   */
  @NonNull
  public final InterceptNestedScrollView contentScroll;

  @NonNull
  public final MaterialButton editTabsButton;

  @NonNull
  public final MaterialButton emptyAction;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final LinearLayout folderSourceRow;

  @NonNull
  public final MaterialButton importButton;

  @NonNull
  public final MaterialButton internalSourceButton;

  @NonNull
  public final TextView itemCount;

  /**
   * A plain FrameLayout container; bind only requires that a view with id library_ad_container
   * exists and places nothing inside it.
   */
  @NonNull
  public final FrameLayout libraryAdContainer;

  @NonNull
  public final SwipeRefreshLayout libraryRefresh;

  @NonNull
  public final HorizontalScrollView normalNavigation;

  @NonNull
  public final LinearLayout normalNavigationContent;

  @NonNull
  public final MaterialButton primaryAction;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final MaterialButton sdSourceButton;

  @NonNull
  public final MaterialButton sortButton;

  @NonNull
  public final LinearLayout syncState;

  @NonNull
  public final TextView syncStatus;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Parameters follow the field order, and the call in bind passes the found views in exactly this
   * order. Adding a view means changing the field, this parameter list, the assignments and that
   * call together, or two same-typed views can silently swap.
   */
  public FragmentLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionRow, @NonNull LinearLayout breadcrumbContainer,
      @NonNull HorizontalScrollView breadcrumbScroll,
      @NonNull MaterialButton compactCurrentTab, @NonNull LinearLayout compactNavigation,
      @NonNull LinearLayout compactTabContainer, @NonNull LinearLayout contentContainer,
      @NonNull InterceptNestedScrollView contentScroll, @NonNull MaterialButton editTabsButton,
      @NonNull MaterialButton emptyAction, @NonNull ImageView emptyIcon,
      @NonNull LinearLayout emptyState, @NonNull TextView emptySubtitle,
      @NonNull TextView emptyTitle, @NonNull LinearLayout folderSourceRow,
      @NonNull MaterialButton importButton, @NonNull MaterialButton internalSourceButton,
      @NonNull TextView itemCount, @NonNull FrameLayout libraryAdContainer,
      @NonNull SwipeRefreshLayout libraryRefresh, @NonNull HorizontalScrollView normalNavigation,
      @NonNull LinearLayout normalNavigationContent, @NonNull MaterialButton primaryAction,
      @NonNull MaterialButton refreshButton, @NonNull MaterialButton sdSourceButton,
      @NonNull MaterialButton sortButton, @NonNull LinearLayout syncState,
      @NonNull TextView syncStatus, @NonNull LinearLayout tabContainer) {
    // Stores references only; nothing is copied or checked here, because bind has already rejected
    // a tree that lacks any required child.
    this.root = rootView;
    this.actionRow = actionRow;
    this.breadcrumbContainer = breadcrumbContainer;
    this.breadcrumbScroll = breadcrumbScroll;
    this.compactCurrentTab = compactCurrentTab;
    this.compactNavigation = compactNavigation;
    this.compactTabContainer = compactTabContainer;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.editTabsButton = editTabsButton;
    this.emptyAction = emptyAction;
    this.emptyIcon = emptyIcon;
    this.emptyState = emptyState;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.folderSourceRow = folderSourceRow;
    this.importButton = importButton;
    this.internalSourceButton = internalSourceButton;
    this.itemCount = itemCount;
    this.libraryAdContainer = libraryAdContainer;
    this.libraryRefresh = libraryRefresh;
    this.normalNavigation = normalNavigation;
    this.normalNavigationContent = normalNavigationContent;
    this.primaryAction = primaryAction;
    this.refreshButton = refreshButton;
    this.sdSourceButton = sdSourceButton;
    this.sortButton = sortButton;
    this.syncState = syncState;
    this.syncStatus = syncStatus;
    this.tabContainer = tabContainer;
  }

  /**
   * Returns the same root view that was passed to bind, typed as LinearLayout rather than View, so
   * callers can use it without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is requested, so the returned view is
    // the layout's own root rather than the parent; passing the parent still lets the layout's
    // root use its layout parameters.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException;
    // with false, a null parent is accepted by this method.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so the views are found on the tree whether or
    // not it is attached.
    return bind(root);
  }

  /**
   * Fails fast on the first missing id, in declaration order. For example, if action_row is found
   * but breadcrumb_container is not, id holds R.id.breadcrumb_container when the block is left,
   * and no later lookup runs.
   */
  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below, while
    // success returns from inside the block; code after the block runs only on a failure.
    missingId: {
      // Each id is written to the shared variable before its lookup, which is what lets the error
      // path name the view that was missing.
      id = R.id.action_row;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.breadcrumb_container;
      LinearLayout breadcrumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbContainer == null) {
        break missingId;
      }

      id = R.id.breadcrumb_scroll;
      HorizontalScrollView breadcrumbScroll = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbScroll == null) {
        break missingId;
      }

      id = R.id.compact_current_tab;
      MaterialButton compactCurrentTab = ViewBindings.findChildViewById(rootView, id);
      if (compactCurrentTab == null) {
        break missingId;
      }

      id = R.id.compact_navigation;
      LinearLayout compactNavigation = ViewBindings.findChildViewById(rootView, id);
      if (compactNavigation == null) {
        break missingId;
      }

      id = R.id.compact_tab_container;
      LinearLayout compactTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (compactTabContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The lookup is generic in its return type, so a view with this id but another class passes
      // the null check and then fails with ClassCastException on assignment, not with the
      // missing-view error below.
      id = R.id.content_scroll;
      InterceptNestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.edit_tabs_button;
      MaterialButton editTabsButton = ViewBindings.findChildViewById(rootView, id);
      if (editTabsButton == null) {
        break missingId;
      }

      id = R.id.empty_action;
      MaterialButton emptyAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyAction == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.folder_source_row;
      LinearLayout folderSourceRow = ViewBindings.findChildViewById(rootView, id);
      if (folderSourceRow == null) {
        break missingId;
      }

      id = R.id.import_button;
      MaterialButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.internal_source_button;
      MaterialButton internalSourceButton = ViewBindings.findChildViewById(rootView, id);
      if (internalSourceButton == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.library_ad_container;
      FrameLayout libraryAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdContainer == null) {
        break missingId;
      }

      id = R.id.library_refresh;
      SwipeRefreshLayout libraryRefresh = ViewBindings.findChildViewById(rootView, id);
      if (libraryRefresh == null) {
        break missingId;
      }

      id = R.id.normal_navigation;
      HorizontalScrollView normalNavigation = ViewBindings.findChildViewById(rootView, id);
      if (normalNavigation == null) {
        break missingId;
      }

      id = R.id.normal_navigation_content;
      LinearLayout normalNavigationContent = ViewBindings.findChildViewById(rootView, id);
      if (normalNavigationContent == null) {
        break missingId;
      }

      id = R.id.primary_action;
      MaterialButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.sd_source_button;
      MaterialButton sdSourceButton = ViewBindings.findChildViewById(rootView, id);
      if (sdSourceButton == null) {
        break missingId;
      }

      id = R.id.sort_button;
      MaterialButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.sync_state;
      LinearLayout syncState = ViewBindings.findChildViewById(rootView, id);
      if (syncState == null) {
        break missingId;
      }

      id = R.id.sync_status;
      TextView syncStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The cast assumes the layout's root is a
      // LinearLayout, and the argument order must match the constructor's parameter list.
      return new FragmentLibraryBinding((LinearLayout) rootView, actionRow, breadcrumbContainer,
          breadcrumbScroll, compactCurrentTab, compactNavigation, compactTabContainer,
          contentContainer, contentScroll, editTabsButton, emptyAction, emptyIcon, emptyState,
          emptySubtitle, emptyTitle, folderSourceRow, importButton, internalSourceButton,
          itemCount, libraryAdContainer, libraryRefresh, normalNavigation, normalNavigationContent,
          primaryAction, refreshButton, sdSourceButton, sortButton, syncState, syncStatus,
          tabContainer);
    }
    // Turns the numeric id into its resource name, in Android's package:id/entry form, so the
    // message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown deliberately to report the missing child; callers see it as
    // soon as binding fails, before any field could be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
