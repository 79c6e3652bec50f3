/*
 * Rebuilds the cast picker's route list on every emission of available routes plus the selected
 * route. A local-playback row comes first and is marked selected when the selected route is null;
 * tapping it disconnects casting. Each non-default route follows, marked connected when its id
 * matches the selection; tapping it selects that route. Every tap also dismisses the picker.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.LinearLayout
import androidx.mediarouter.media.MediaRouter
import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.FlowCollector

class RouteListCollector(
    private val layout: LinearLayout,
    private val activity: PlayerOverlayActivity
) : FlowCollector<Pair<List<MediaRouter.RouteInfo>, MediaRouter.RouteInfo?>> {
    override suspend fun emit(value: Pair<List<MediaRouter.RouteInfo>, MediaRouter.RouteInfo?>) {
        renderRoutes(value)
    }

    suspend fun renderRoutes(
        state: Pair<List<MediaRouter.RouteInfo>, MediaRouter.RouteInfo?>
    ) {
        val routes = state.first
        val selectedRoute = state.second
        // Clearing first stops rows from piling up across emissions.
        layout.removeAllViews()
        layout.addView(
            activity.createRouteRow(
                activity.getString(R.string.cast_this_phone),
                activity.getString(R.string.cast_local_playback),
                R.drawable.rounded_mobile_speaker_24,
                selectedRoute == null,
                {
                    activity.playbackController.disconnectCast()
                    activity.dismissCastPicker()
                }
            )
        )

        // Routes flagged isDefault get no row of their own. Selection is matched by route id
        // rather than by object identity.
        routes.filterNot { route -> route.isDefault }.forEach { route ->
            layout.addView(
                activity.createRouteRow(
                    route.name,
                    if (route.id == selectedRoute?.id) {
                        activity.getString(R.string.cast_connected)
                    } else {
                        activity.getString(R.string.cast_status_available_connect)
                    },
                    R.drawable.rounded_cast_24,
                    route.id == selectedRoute?.id,
                    {
                        activity.playbackController.selectRoute(route)
                        activity.dismissCastPicker()
                    }
                )
            )
        }
    }
}
