/*
 * Declares a single method that takes a RecentlyPlayedActivity instance to bind.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.RecentlyPlayedActivity;

public interface RecentlyPlayedBinder {
    void bindActivity(RecentlyPlayedActivity activity);
}
