/*
 * Drives the playlist page under Robolectric against the app's own database and music service.
 * Each test stores songs and a playlist through the DAOs of the application's generated component,
 * opens PlaylistDetailActivity with the intent the activity itself builds, then checks what the
 * page shows or what reaches the service's player. The helpers split the work: storeRoadTrip seeds
 * the data, openPage builds the activity and binds its layout, titles forces a measure and layout
 * so the RecyclerView has rows to read, and views walks a view tree so dialogs and popup lists can
 * be searched without ids. Every test binds the music service and destroys it at its end, four of
 * them in a finally block.
 */
package com.galtaria.mfbyy.presentation.screens

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.shuffleShown
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import com.music.data.database.TransitionRuleEntity
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ItemSongBinding
import unnamed.PlaylistDetailBinding
import unnamed.PlaylistEntity3
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailActivityTest {
    /**
     * Builds a library row whose artist and path come from id and title: song(3, "Charlie") gives
     * artist "Artist 3" and path "/music/Charlie.mp3". Every row lasts 120 000 ms, which the
     * export writes as 120 seconds and the summary counts as two minutes.
     */
    private fun song(id: Long, title: String) = SongEntity(
        id = id, title = title, artistName = "Artist $id", artistId = id, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 120_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    /**
     * Flattens a view tree depth first, each view before its children, so a search over the result
     * meets outer views first; a view that is not a ViewGroup ends the recursion.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Picks the [index]th item of the toolbar's last popup menu (AppCompat's, shown in a popup window). */
    private fun choose(index: Int) {
        // Robolectric keeps the latest popup window for the application, so this reads the menu
        // most recently shown anywhere; the popup must hold exactly one ListView, or single()
        // throws.
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val list = views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        // performItemClick with a null view still reaches the list's item-click listener with the
        // position and the adapter's id for it.
        list.performItemClick(null, index, list.adapter.getItemId(index))
    }

    /** Three songs in the library and the playlist "Road trip" (p1) holding Charlie, then Alpha. */
    private fun storeRoadTrip(): PixelPlayApplication {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        // The database comes from the application's component, so the rows written here are the
        // ones the page reads.
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            db.songDao().upsertSongs(listOf(song(1, "Alpha"), song(2, "Bravo"), song(3, "Charlie")), emptyList())
            // The song ids are stored as strings in this order, "3" before "1", so the page shows
            // Charlie then Alpha, not id order.
            db.playlistDao().insertPlaylist(
                PlaylistEntity3("p1", "Road trip", 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL"),
                listOf("3", "1")
            )
        }
        return app
    }

    /** The page of playlist [id], as the app opens it. */
    private fun openPage(app: PixelPlayApplication, id: String): Pair<PlaylistDetailActivity, PlaylistDetailBinding> {
        // setup() takes the activity through create, start and resume, so its layout is in place
        // before the binding is made from the content view's first child.
        val activity = Robolectric.buildActivity(PlaylistDetailActivity::class.java, PlaylistDetailActivity.createIntent(app, id)).setup().get()
        return activity to PlaylistDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /** The titles [list] shows, laid out on a phone-sized screen. */
    private fun titles(list: RecyclerView) =
        list.run { measure(0, 0); layout(0, 0, 1080, 1920); (0 until childCount).map { ItemSongBinding.bind(getChildAt(it)).title.text.toString() } }

    /**
     * All steps run in one activity, each starting from the state the one before left: the added
     * Bravo gets sorted, the sorted order gets played, and the renamed playlist gets exported.
     */
    @Test
    fun songsAreAddedSortedPlayedInTheShownOrderOrShuffledAndThePlaylistIsRenamedAndExported() {
        val app = storeRoadTrip()
        val service = bindMusicService()
        try {
            val (activity, binding) = openPage(app, "p1")
            val list = binding.recyclerView
            fun titles() = titles(list)
            // The page is touched only once it lists the stored order.
            idleUntil { titles() == listOf("Charlie", "Alpha") }

            // Add songs: the library's songs, those in the playlist checked; Bravo is checked and added.
            binding.addSongsButton.performClick()
            // The latest dialog is cast with as?, so none, or one that is not an AlertDialog,
            // gives null for awaitValue to wait past.
            val dialog = awaitValue("the song choice") { ShadowDialog.getLatestDialog() as? AlertDialog }
            val choices = dialog.listView
            // Bravo's row is found by the text of its adapter item rather than a fixed index, so
            // the order the library lists its songs in does not matter.
            choices.performItemClick(null, (0 until choices.count).first { "Bravo" in choices.adapter.getItem(it).toString() }, 0L)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Bravo is appended after the playlist's songs, not placed by id.
            idleUntil { titles() == listOf("Charlie", "Alpha", "Bravo") }

            // Sort by name from the toolbar's sort button.
            binding.toolbar.menu.performIdentifierAction(200, 0)
            // Index 1 of the sort popup is the pick; the Alpha, Bravo, Charlie order that follows
            // is what confirms a sort by name.
            choose(1)
            idleUntil { titles() == listOf("Alpha", "Bravo", "Charlie") }

            // Play queues the songs in the shown order from the first; shuffle queues them shuffled.
            val player = service.get().librarySession!!.player
            fun queue() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaMetadata.title.toString() }
            waitFor("the play button") { binding.playFromSongButton.isEnabled }
            binding.playFromSongButton.performClick()
            // Waiting for three items first keeps the equality check from running on a queue still
            // being filled.
            idleUntil { queue().size == 3 }
            assertEquals(listOf("Alpha", "Bravo", "Charlie"), queue())
            // Play starts from index 0 with shuffle off; queueAllButton next covers the shuffled
            // case.
            assertEquals(0, player.currentMediaItemIndex)
            assertEquals(false, player.shuffleModeEnabled)
            binding.queueAllButton.performClick()
            // The shuffled case is checked through the activity and playWhenReady, not through the
            // player's shuffleModeEnabled.
            idleUntil { shuffleShown(activity) }
            assertTrue(player.playWhenReady)

            // Rename from the more-options menu: the new name is the page's title.
            binding.toolbar.menu.performIdentifierAction(201, 0)
            // Index 0 of the more-options popup opens the rename dialog, read at once as the
            // latest dialog.
            choose(0)
            val rename = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog's only EditText is found by walking its decor view; single() fails on
            // none or several.
            views(rename.window!!.decorView).filterIsInstance<EditText>().single().setText("Night drive")
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { binding.toolbar.title == "Night drive" }

            // Export: the document picker suggests the playlist's name; the picked file gets the songs in the playlist's order.
            binding.toolbar.menu.performIdentifierAction(201, 0)
            choose(1)
            // The picker's intent comes from Robolectric's record of activities started for a
            // result, so no real document picker runs.
            val pick = shadowOf(activity).nextStartedActivityForResult
            // The suggested file name carries the name set by the rename step, plus .m3u.
            assertEquals("Night drive.m3u", pick.intent.getStringExtra(Intent.EXTRA_TITLE))
            val uri = Uri.parse("content://test/Night drive.m3u")
            val out = ByteArrayOutputStream()
            // Writes the content resolver opens for this uri go to out, so the exported bytes can
            // be read back.
            shadowOf(app.contentResolver).registerOutputStream(uri, out)
            // Hands the activity the picker's result as if the user had chosen uri.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
            idleUntil { out.size() > 0 }
            // The export keeps the playlist's stored order, Charlie, Alpha, Bravo, not the name
            // sort the page shows; each song gives an EXTINF line of 120 seconds and "artist -
            // title", then its path, and the final newline leaves an empty last line.
            assertEquals(listOf(
                "#EXTM3U",
                "#EXTINF:120,Artist 3 - Charlie", "/music/Charlie.mp3",
                "#EXTINF:120,Artist 1 - Alpha", "/music/Alpha.mp3",
                "#EXTINF:120,Artist 2 - Bravo", "/music/Bravo.mp3",
                ""
            ), out.toString().lines())
        } finally {
            // Tears the service down even when a step above fails.
            service.destroy()
        }
    }

    @Test
    fun theMiniPlayerShowsThePlayingSongWithItsArt() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // An 8 by 8 PNG in the cache directory serves as album art, reached through a file uri.
        val art = java.io.File(app.cacheDir, "art.png")
        art.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking {
            // copy changes only the art uri; every other field stays as song(1, "Alpha") builds
            // it.
            db.songDao().upsertSongs(listOf(song(1, "Alpha").copy(albumArtUriString = Uri.fromFile(art).toString())), emptyList())
            db.playlistDao().insertPlaylist(PlaylistEntity3("p2", "Art", 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL"), listOf("1"))
        }
        val service = bindMusicService()
        try {
            // Play is clicked inside also, so the mini player binding comes from the same page.
            val mini = openPage(app, "p2").second.also { binding ->
                waitFor("the play button") { binding.playFromSongButton.isEnabled }
                binding.playFromSongButton.performClick()
            }.miniPlayer
            // The loaded art takes the placeholder's place: no inset, no tint, cropped to fill.
            waitFor("the mini player with the song's art") {
                // Art shown in the placeholder's place is checked through title, no tint, no left
                // padding and centre-crop scaling together.
                mini.titleText.text == "Alpha" && mini.artworkImage.imageTintList == null && mini.artworkImage.paddingLeft == 0 &&
                    mini.artworkImage.scaleType == android.widget.ImageView.ScaleType.CENTER_CROP
            }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun aPlaylistPlayedFromItsPageCrossfadesByItsOwnRuleWhileTheMixerIsOff() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        val tones = toneSongs(2, 3000, "mix")
        runBlocking {
            // Library rows keep song()'s fields but take each tone's uri and file path.
            db.songDao().upsertSongs(tones.mapIndexed { i, tone -> song(i + 1L, tone.title).copy(contentUriString = tone.contentUriString, filePath = tone.path) }, emptyList())
            db.playlistDao().insertPlaylist(
                PlaylistEntity3("p2", "Mix", 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL"), listOf("1", "2")
            )
            // The playlist's own rule: an overlap of the default length.
            db.transitionDao().replaceAll(listOf(TransitionRuleEntity(playlistId = "p2")))
        }
        val service = bindMusicService()
        try {
            val binding = openPage(app, "p2").second
            waitFor("the play button") { binding.playFromSongButton.isEnabled }
            binding.playFromSongButton.performClick()
            val holder = service.get().playerHolder
            // Paused on the first song, which would otherwise play through before the plan is made.
            waitFor("the playlist queued") { holder.player.mediaItemCount == 2 }
            // Pausing and seeking back to the start of the first song leaves the whole song's
            // length before its end for the overlap to be planned.
            holder.player.pause()
            holder.player.seekTo(0, 0)
            // The second song loaded on playerB is taken as the playlist's own transition rule
            // being applied.
            waitFor("the second song on the second player", Duration.ofMillis(100)) { holder.playerB?.currentMediaItem?.mediaId == "2" }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun thePlaylistsSongsAreShownInItsOrderAndASelectedOneIsRemoved() {
        val app = storeRoadTrip()
        // The mini player's controller connects to the app's music service.
        val service = bindMusicService()
        val binding = openPage(app, "p1").second
        val list = binding.recyclerView
        fun titles() = titles(list)

        idleUntil { titles() == listOf("Charlie", "Alpha") }
        // Two songs of 120 000 ms each make 240 000 ms, shown as 4 minutes.
        assertEquals("2 songs · 4 minutes", binding.sortSummaryText.text.toString())

        binding.selectModeButton.performClick()
        // Called only for its measure and layout, which creates the view holders
        // findViewHolderForAdapterPosition needs.
        titles()
        // In select mode the click on row 0, Charlie, marks it for removal.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        binding.removeSelectedButton.performClick()
        idleUntil { titles() == listOf("Alpha") }
        // The stored playlist keeps only Alpha's id, so removal reaches the database, not just the
        // list.
        assertEquals(listOf("1"), runBlocking { (app.generatedComponent() as AppComponent).database().playlistDao().getPlaylistSongIds("p1") })
        service.destroy()
    }

    @Test
    fun aSongDeletedFromTheSheetLeavesThePlaylistsPage() {
        val app = storeRoadTrip()
        val db = (app.generatedComponent() as AppComponent).database()
        // Charlie's row is upserted again with the path of a 1024-byte file in filesDir, so the
        // delete step has an existing file to remove.
        val file = java.io.File(app.filesDir, "Charlie.mp3").apply { writeBytes(ByteArray(1024)) }
        runBlocking { db.songDao().upsertSongs(listOf(song(3, "Charlie").copy(filePath = file.path)), emptyList()) }
        val service = bindMusicService()
        try {
            val binding = openPage(app, "p1").second
            val list = binding.recyclerView
            fun titles() = titles(list)
            idleUntil { titles() == listOf("Charlie", "Alpha") }

            // The row's more button opens the song sheet; its Delete asks, then the file and the song go.
            ItemSongBinding.bind(list.getChildAt(0)).moreButton.performClick()
            // The sheet's Delete button is found by its text among the latest dialog's views.
            views(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as? android.widget.Button)?.text == "Delete" }.performClick()
            // The confirmation counts as shown once an AlertDialog is the latest dialog; its
            // positive button confirms.
            idleUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The file going shows the delete reached the disk; the list and the summary are
            // checked after.
            idleUntil { !file.exists() }

            idleUntil { titles() == listOf("Alpha") }
            // One song of 120 000 ms gives the singular "song" and 2 minutes.
            assertEquals("1 song · 2 minutes", binding.sortSummaryText.text.toString())
        } finally {
            service.destroy()
        }
    }
}
