/*
 * Wraps the inflated home layout in typed fields. Each view is looked up once with findViewById,
 * while the binding is built, and nothing is looked up again after that. inflate creates the
 * layout without attaching it, adds it to the parent when asked, and then passes the new view to
 * bind. bind casts that view to SwipeRefreshLayout, so it throws ClassCastException for a root of
 * any other type.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.galtaria.mfbyy.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Typed references to the views of home.xml that HomeFragment binds; the root is the swipe-refresh
 * layout.
 */
class HomeBinding private constructor(private val rootView: SwipeRefreshLayout) : ViewBinding {
    /**
     * The refresh layout is the root itself, so swipeRefresh and getRoot return the same object.
     */
    val swipeRefresh: SwipeRefreshLayout = rootView
    val emptyState: LinearLayout = rootView.findViewById(R.id.empty_state)
    val emptyInfo: LinearLayout = rootView.findViewById(R.id.empty_info)
    val rescanButton: MaterialButton = rootView.findViewById(R.id.rescan_button)
    val yourMixCard: MaterialCardView = rootView.findViewById(R.id.your_mix_card)
    val heroBackground: View = rootView.findViewById(R.id.hero_background)
    val shuffleButton: MaterialButton = rootView.findViewById(R.id.shuffle_button)
    val dailyMixSection: LinearLayout = rootView.findViewById(R.id.daily_mix_section)
    val dailyMixCard: MaterialCardView = rootView.findViewById(R.id.daily_mix_card)
    val coverStack: FrameLayout = rootView.findViewById(R.id.cover_stack)
    val mixList: LinearLayout = rootView.findViewById(R.id.mix_list)
    val recentHeader: LinearLayout = rootView.findViewById(R.id.recent_header)
    val recentlyPlayedCard: MaterialCardView = rootView.findViewById(R.id.recently_played_card)
    val recentGrid: LinearLayout = rootView.findViewById(R.id.recent_grid)
    val statsCard: MaterialCardView = rootView.findViewById(R.id.stats_card)
    val totalTimeText: TextView = rootView.findViewById(R.id.total_time_text)
    val statsTile: MaterialCardView = rootView.findViewById(R.id.stats_tile)
    val sessionCountText: TextView = rootView.findViewById(R.id.session_count_text)
    val totalDurationText: TextView = rootView.findViewById(R.id.total_duration_text)
    val topTrackTitle: TextView = rootView.findViewById(R.id.top_track_title)
    val topTrackText: TextView = rootView.findViewById(R.id.top_track_text)
    val weekBars: LinearLayout = rootView.findViewById(R.id.week_bars)
    val adContainer: FrameLayout = rootView.findViewById(R.id.ad_container)

    override fun getRoot(): SwipeRefreshLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            // Passing the parent gives the root its layout params, and passing false keeps inflate
            // returning the new view. With true it would return the parent, and the cast in bind
            // would then fail.
            val view = inflater.inflate(R.layout.home, parent, false)
            // When attachToParent is true, parent must not be null, because the !! throws
            // NullPointerException.
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }

        /**
         * The view must be the root of home; the cast fails for any other view.
         */
        fun bind(view: View): HomeBinding = HomeBinding(view as SwipeRefreshLayout)
    }
}
