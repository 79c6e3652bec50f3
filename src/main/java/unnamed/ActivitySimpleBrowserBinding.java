/*
 * Gathers a browser screen's views: a LinearLayout root, a nested top bar holding a back button
 * and a title, and a NewWebView. bind looks each one up once, so callers reach a view through a
 * field and do not call findViewById again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.presentation.widget.dj.NewWebView;

/**
 * The views of the activity_simple_browser layout: its top bar (simple_browser_top_bar) and the
 * web view.
 */
public final class ActivitySimpleBrowserBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TopBar topBar;

  public final NewWebView webView;

  public ActivitySimpleBrowserBinding(final LinearLayout rootView, final TopBar topBar, final NewWebView webView) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * The back button and title are searched inside the top bar view, not the whole root. The root
   * is cast to LinearLayout, so any other root type throws ClassCastException.
   */
  public static ActivitySimpleBrowserBinding bind(final View rootView) {
    View bar = rootView.findViewById(R.id.top_bar);
    return new ActivitySimpleBrowserBinding((LinearLayout) rootView,
        new TopBar(bar.findViewById(R.id.back_button), bar.findViewById(R.id.title_text)), rootView.findViewById(R.id.web_view));
  }

  /** The top bar: a back button and the page title. */
  public static final class TopBar {
    public final ImageButton backButton;

    public final TextView titleText;

    public TopBar(final ImageButton backButton, final TextView titleText) {
      this.backButton = backButton;
      this.titleText = titleText;
    }

    public void setTitle(CharSequence title) {
      titleText.setText(title);
    }
  }
}
