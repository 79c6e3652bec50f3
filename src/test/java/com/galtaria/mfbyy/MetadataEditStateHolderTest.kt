/*
 * Runs one metadata edit end to end under Robolectric. A real WAV and a matching library row are
 * set up, and MusicService is bound so the player's controller can connect. A
 * MetadataEditStateHolder is then built from the component's player and library view models. An
 * edit is placed straight into the holder's pending slot, and granting storage access carries it
 * out. The test waits for the two progress messages, then checks that title, artist and genre
 * reached both the file's tag and the library row read back through the repository.
 */
package com.galtaria.mfbyy

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MusicLibraryViewModel
import unnamed.PlayerViewModel2
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class MetadataEditStateHolderTest {
    @Test
    fun anEditedTitleAndArtistAreWrittenToTheFileAndTheLibrary() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        // One second at 44100 samples per second gives 44100 samples, a real WAV that the tag
        // library can read and rewrite.
        val file = writeWav(File(app.filesDir, "song.wav"), 1_000, 440.0)
        runBlocking {
            // filePath points at that WAV, so the edit writes the file the test later reads; id 7
            // is what observeSong("7") looks up.
            component.database().songDao().upsertSongs(listOf(SongEntity(
                id = 7, title = "Old", artistName = "Someone", artistId = 1, albumName = "Demo", albumId = 1,
                contentUriString = "content://media/external/audio/media/7", albumArtUriString = null, duration = 1000L,
                genre = "Pop", filePath = file.path, parentDirectoryPath = file.parent!!
            )), emptyList())
        }
        // The player's controller connects to the app's music service.
        val service = bindMusicService()
        val viewModels = component.viewModels(SavedStateHandle())
        val holder = component.metadataEditStateHolder(
            viewModels[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2,
            viewModels[MusicLibraryViewModel::class.java]!!.get() as MusicLibraryViewModel
        )
        // The song as the repository maps it, so the copy below starts from the object the app
        // itself would hold; a missing row fails here through !!.
        val song = runBlocking { component.musicRepository().observeSong("7").first() }!!
        // The edit as an editor hands it over (the first commit has none): the song with its new title
        // and artist, pending until storage access is granted.
        MetadataEditStateHolder::class.java.getDeclaredField("pendingEdit").apply { isAccessible = true }
            .set(holder, listOf(song.copy(title = "New Title", artist = "New Artist", lyrics = "")) to "Jazz")
        // Copy-on-write, because onResult runs on the Default dispatcher while the test thread
        // reads the list.
        val messages = CopyOnWriteArrayList<String>()
        holder.onStoragePermissionResult(true, object : EditCallback {
            override val scope = CoroutineScope(Dispatchers.Default)
            override fun onResult(message: String) { messages += message }
        })
        // idleUntil idles the main looper before every check, so main-thread work posted by the
        // edit can run while the messages arrive.
        idleUntil("the edit's messages") { messages.size >= 2 }

        assertEquals(listOf("Updating 1 songs…", "Genre updated for 1 songs"), messages)
        val tag = AudioFileIO.read(file).tag
        assertEquals(listOf("New Title", "New Artist", "Jazz"), listOf(FieldKey.TITLE, FieldKey.ARTIST, FieldKey.GENRE).map(tag::getFirst))
        val stored = runBlocking { component.musicRepository().observeSong("7").first() }!!
        // Read again after the edit, so this checks the stored row rather than the copy placed in
        // pendingEdit.
        assertEquals(listOf("New Title", "New Artist", "Jazz"), listOf(stored.title, stored.artist, stored.genre))
        service.destroy()
    }
}
