/*
 * Exercises the home screen widgets against a running MusicService. A widget is bound through
 * Robolectric's AppWidgetManager shadow and a song is put in the service's player. The tests then
 * poll the widget's rendered view, or its stored Glance state, until it reflects that song. Clicks
 * on the rendered buttons are checked against the player's play, shuffle and repeat state. Each
 * test destroys the service and cancels all WorkManager work in finally, so no widget session
 * outlives its test.
 */
package com.galtaria.mfbyy.ui.glancewidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.waitFor
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.MediaItemMapper
import unnamed.MiniPlayerWidget
import unnamed.PlayerInfoStateDefinition

@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Collects text depth first from a rendered widget. A TextView gives its text, a group gives
     * its children's texts in order, and anything else, or null, gives none.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The clickable view holding the button described as [description]. */
    private fun clickable(view: View?, description: String): View? = when {
        // The search is depth first and returns the outermost clickable view whose own content
        // description, or any descendant's, equals description. This matters because the click
        // listener may sit on a container above the described view.
        view == null -> null
        view.hasOnClickListeners() && view.contentDescriptionIn(description) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), description) }
        else -> null
    }

    /**
     * True when this view's content description equals description, or when that holds for any
     * view beneath it.
     */
    private fun View.contentDescriptionIn(description: String): Boolean =
        contentDescription == description || (this is ViewGroup && (0 until childCount).any { getChildAt(it).contentDescriptionIn(description) })

    @Test
    fun theMiniPlayerWidgetShowsTheSongThePlayerHoldsAndItsPlayButtonPlaysIt() {
        // One mini player widget on the home screen.
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Id 7 is bound to the mini player receiver, so getViewFor(7) has a widget to render.
        widgets.addBoundWidget(7, AppWidgetProviderInfo().apply { provider = ComponentName(context, MiniPlayerWidgetReceiver::class.java) })

        // The service is only created, not bound, so the song reaches the widget through the
        // service alone. Binding happens later, just for the click.
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val service = serviceController.get()
        try {
            // The song's file is never written; only the title and artist are checked.
            val songs = listOf(Song(id = "1", title = "Morning Light", artist = "Nova", contentUriString = "file:///nothing/1.mp3", path = "/nothing/1.mp3", duration = 1000))
            service.playerHolder.player.setMediaItems(songs.map(MediaItemMapper::toMediaItem))

            // Glance's session redraws on the main thread's clock.
            waitFor("the widget to show the song", Duration.ofMillis(50)) { "Morning Light" in texts(runCatching { widgets.getViewFor(7) }.getOrNull()) }
            // getViewFor throws until the widget has been drawn, which is why the wait above wraps
            // it in runCatching. Once that wait passes, it can be called directly.
            check("Nova" in texts(widgets.getViewFor(7)))

            // The widget's play button plays the song through the music service's session.
            bindMusicService(serviceController)
            // The service is bound just before this click. The !! fails the test when no clickable
            // view carries the Play description.
            clickable(widgets.getViewFor(7), "Play")!!.performClick()
            // The click reaches the player asynchronously, so playWhenReady is polled every 50 ms.
            waitFor("the player to play", Duration.ofMillis(50)) { service.playerHolder.player.playWhenReady }
        } finally {
            // The service is destroyed even if a wait fails. cancelAllWork().result.get() blocks
            // until the cancellation has been applied.
            serviceController.destroy()
            // Glance's widget session runs as work; it ends here rather than run on into the next test.
            WorkManager.getInstance(context).cancelAllWork().result.get()
        }
    }

    @Test
    fun theControlWidgetsShuffleAndRepeatButtonsSwitchThemOnThePlayer() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Id 8 is bound to the 4x2 control widget. Here the service comes from bindMusicService,
        // so the clicks need no later binding.
        widgets.addBoundWidget(8, AppWidgetProviderInfo().apply { provider = ComponentName(context, ControlWidget4x2Receiver::class.java) })
        val serviceController = bindMusicService()
        try {
            val player = serviceController.get().playerHolder.player
            player.setMediaItems(listOf(Song(id = "1", title = "Morning Light", artist = "Nova", contentUriString = "file:///nothing/1.mp3", path = "/nothing/1.mp3", duration = 1000))
                .map(MediaItemMapper::toMediaItem))
            // Same guarded wait as in the mini player test, because getViewFor throws until the
            // widget is first drawn.
            waitFor("the widget to show the song", Duration.ofMillis(50)) { "Morning Light" in texts(runCatching { widgets.getViewFor(8) }.getOrNull()) }

            // Each button is looked up again after the previous click, since the widget may have
            // been redrawn with new views in between.
            clickable(widgets.getViewFor(8), "Shuffle")!!.performClick()
            waitFor("shuffle on", Duration.ofMillis(50)) { player.shuffleModeEnabled }
            clickable(widgets.getViewFor(8), "Repeat")!!.performClick()
            // A single press of Repeat is expected to move the player from off to REPEAT_MODE_ALL.
            waitFor("repeat all", Duration.ofMillis(50)) { player.repeatMode == Player.REPEAT_MODE_ALL }
        } finally {
            serviceController.destroy()
            WorkManager.getInstance(context).cancelAllWork().result.get()
        }
    }

    /**
     * NATIVE graphics mode gives bitmaps real pixels, so the decoded image's colour can be
     * checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theWidgetsGetThePlayingSongsArtworkAsASmallImage() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // This id 8 belongs to a mini player; it is a separate test from the control widget's id
        // 8.
        widgets.addBoundWidget(8, AppWidgetProviderInfo().apply { provider = ComponentName(context, MiniPlayerWidgetReceiver::class.java) })
        // The song's cover is larger than a widget shows.
        val cover = File(context.cacheDir, "cover.png").apply {
            // A 1200×1200 solid blue PNG, so any widget-sized copy must be scaled down and its
            // centre pixel stays blue.
            outputStream().use { Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        try {
            // albumArtUriString is the file URI of that cover, so the widget's art comes from it.
            val song = Song(id = "1", title = "Blue Hour", artist = "Nova", contentUriString = "file:///nothing/1.mp3", path = "/nothing/1.mp3", duration = 1000, albumArtUriString = Uri.fromFile(cover).toString())
            serviceController.get().playerHolder.player.setMediaItems(listOf(MediaItemMapper.toMediaItem(song)))

            // The widget's state holds the cover as image bytes, scaled down to a widget's size.
            val id = runBlocking { GlanceAppWidgetManager(context).getGlanceIds(MiniPlayerWidget::class.java).single() }
            // awaitValue polls the stored widget state every 50 ms and returns albumArtBitmapData
            // once it is present. The single() just above throws unless exactly one mini player is
            // placed.
            val art = awaitValue("the widget to hold the cover", Duration.ofMillis(50)) {
                runBlocking { getAppWidgetState(context, PlayerInfoStateDefinition, id) }.albumArtBitmapData
            }
            val image = BitmapFactory.decodeByteArray(art, 0, art.size)
            // The centre pixel is sampled, away from any edge effects of scaling.
            val middle = image.getPixel(image.width / 2, image.height / 2)
            // Passes when the width is 1 to 512 pixels, down from 1200, and the centre is blue
            // above 240 with red under 16. On failure the message shows the width and the packed
            // colour.
            check(image.width in 1..512 && Color.blue(middle) > 240 && Color.red(middle) < 16) { "${image.width} $middle" }
        } finally {
            serviceController.destroy()
            WorkManager.getInstance(context).cancelAllWork().result.get()
        }
    }
}
