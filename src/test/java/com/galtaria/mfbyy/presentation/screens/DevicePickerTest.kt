package com.galtaria.mfbyy.presentation.screens

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import com.galtaria.mfbyy.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicePickerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** A receiver on the network, as a route provider (Cast's, say) offers it to the media router. */
    private fun addLivingRoomReceiver() {
        val provider = object : MediaRouteProvider(context) {
            override fun onCreateRouteController(routeId: String) = object : RouteController() {}
        }
        provider.descriptor = MediaRouteProviderDescriptor.Builder().addRoute(
            MediaRouteDescriptor.Builder("living-room", "Living room")
                .addControlFilter(IntentFilter().apply { addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) })
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setEnabled(true).build()
        ).build()
        MediaRouter.getInstance(context).addProvider(provider)
    }

    private fun openPicker(): LinearLayout {
        val intent = Intent(context, PlayerOverlayActivity::class.java).putExtra("mode", "device")
        return Robolectric.buildActivity(PlayerOverlayActivity::class.java, intent).setup().get().findViewById(R.id.route_list)
    }

    @Test
    fun thePickerListsThisPhoneAndTheMediaRoutersRemoteRoutes() {
        val serviceController = bindMusicService()
        try {
            addLivingRoomReceiver()
            val routes = openPicker()
            // Each row: an icon, then its name and status.
            fun rows() = (0 until routes.childCount).map { row ->
                val texts = (routes.getChildAt(row) as LinearLayout).getChildAt(1) as LinearLayout
                (0..1).joinToString(" / ") { (texts.getChildAt(it) as TextView).text }
            }
            waitFor("the receiver's row") { routes.childCount == 2 }
            assertEquals(listOf("This phone / Playing on this device", "Living room / Available, tap to connect"), rows())
        } finally {
            serviceController.destroy()
        }
    }

    @Test
    fun pickingThisPhoneAfterCastingStopsTheMediaServer() {
        // The music service is bound for the picker's player (the test app ends it).
        bindMusicService()
        addLivingRoomReceiver()
        var routes = openPicker()
        waitFor("the receiver's row") { routes.childCount == 2 }
        routes.getChildAt(1).performClick()
        waitFor("the receiver selected") { !MediaRouter.getInstance(context).selectedRoute.isDefault }

        routes = openPicker()
        waitFor("the picker") { routes.childCount == 2 }
        routes.getChildAt(0).performClick()
        val stopped = awaitValue("the media server stopped") { shadowOf(context as Application).nextStoppedService }
        assertEquals(MediaFileHttpServerService::class.java.name, stopped.component?.className)
    }
}
