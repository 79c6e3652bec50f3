/*
 * Exposes the status-bar and navigation-bar view ids from the immersionbar library's R class as
 * public constants.
 */
package unnamed;

import com.gyf.immersionbar.R;

public abstract class ImmersionBarIds {

    public static final int statusBarViewId = R.id.immersion_status_bar_view;

    public static final int navigationBarViewId = R.id.immersion_navigation_bar_view;
}
