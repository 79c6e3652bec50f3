/*
 * Shows one MediaStore artist's songs. onCreate reads the artist id from the intent and loads the
 * matching music rows on the IO dispatcher. showSongs stores them in songs, fills the header and
 * hands them to the adapter, and the sort menu re-sorts that same list and calls showSongs again.
 * Every play action passes the current songs list and the artist name taken from its first song to
 * PlayerViewModel2, and the image is looked up only once songs have loaded.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PlayerViewModel2

/**
 * The artist's screen: the artist's songs from the device library (MediaStore's music, by artist id, as the scan keeps it), a
 * tap plays from that song, Play and Shuffle queue them all, Sort orders them by title, album or
 * year. The artist's picture comes from the online metadata service (Deezer), asked by the artist's
 * name and kept in the artists table under the MediaStore artist id.
 */
class ArtistDetailActivity : AppCompatActivity() {
    companion object {
        /**
         * Key for the Long artist id that createIntent puts in and onCreate reads.
         */
        const val EXTRA_ARTIST_ID = "artistId"

        fun createIntent(context: Context, artistId: Long): Intent =
            Intent(context, ArtistDetailActivity::class.java).putExtra(EXTRA_ARTIST_ID, artistId)
    }

    // The app's component makes it: this screen has no Hilt base to hand on its view model factory.
    private val playerViewModel: PlayerViewModel2 by viewModels {
        // Looks up PlayerViewModel2's provider in the AppComponent's view model map, with a
        // SavedStateHandle built for this screen; the !! throws if that class is not in the map.
        viewModelFactory { initializer { ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).viewModels(createSavedStateHandle())[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2 } }
    }
    /**
     * The list as currently shown and sorted; plays and sorts read it at the moment they are used.
     */
    private var songs: List<Song> = emptyList()
    /**
     * A tap plays the whole list starting at the tapped song, so the queue follows the current
     * sort order.
     */
    private val adapter = ArtistSongsAdapter { song -> playerViewModel.playSong(songs, song, artistName()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artist_detail)
        val list = findViewById<RecyclerView>(R.id.song_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<Button>(R.id.play_button).setOnClickListener { playerViewModel.playAll(songs, artistName()) }
        findViewById<Button>(R.id.shuffle_button).setOnClickListener { playerViewModel.playAll(songs, artistName(), shuffle = true) }
        findViewById<Button>(R.id.sort_button).setOnClickListener { showSortMenu(it) }
        // Made now, so its controller is connected to the music service by the first tap.
        playerViewModel

        // This is -1 when the intent carries no id, and that value goes to the query like any
        // other.
        val artistId = intent.getLongExtra(EXTRA_ARTIST_ID, -1L)
        lifecycleScope.launch {
            // The query asks for no order, so the rows are sorted by titleSort here, the same
            // order as the Sort menu's title choice.
            showSongs(withContext(Dispatchers.IO) { loadSongs(artistId) }.sortedBy { it.titleSort })
            // The image lookup needs a name, which comes from the first song, so an artist with no
            // songs gets no image. A null URL leaves the image view as the layout set it.
            if (songs.isNotEmpty()) {
                val metadata = ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).metadataRepository()
                metadata.getArtistImageUrl(artistId, artistName(), songs.size)?.let { findViewById<ImageView>(R.id.artist_image).load(it) }
            }
        }
    }

    /**
     * Read from whichever song is first in the current order, so it is empty before loading and
     * can change after a re-sort if the rows' artist tags differ.
     */
    private fun artistName(): String = songs.firstOrNull()?.artist.orEmpty()

    private fun showSongs(sorted: List<Song>) {
        songs = sorted
        findViewById<TextView>(R.id.artist_name).text = artistName()
        // songs.size is both the plural quantity and the number put into the text.
        findViewById<TextView>(R.id.song_count).text =
            resources.getQuantityString(R.plurals.library_song_count, songs.size, songs.size)
        adapter.submit(songs)
    }

    private fun showSortMenu(anchor: View) {
        val menu = PopupMenu(this, anchor)
        menu.menu.add(0, 0, 0, R.string.artist_sort_title)
        menu.menu.add(0, 1, 1, R.string.artist_sort_album)
        menu.menu.add(0, 2, 2, R.string.artist_sort_year)
        menu.setOnMenuItemClickListener { item ->
            showSongs(
                when (item.itemId) {
                    // Album order is albumSort, then disc with a missing disc as 0, then track, so
                    // disc 1 track 2 comes before disc 2 track 1.
                    1 -> songs.sortedWith(compareBy<Song>({ it.albumSort }, { it.discNumber ?: 0 }, { it.trackNumber }))
                    // Newest year first, with titles in order within a year.
                    2 -> songs.sortedWith(compareByDescending<Song> { it.year }.thenBy { it.titleSort })
                    else -> songs.sortedBy { it.titleSort }
                }
            )
            // Returning true marks the click as handled.
            true
        }
        menu.show()
    }

    private fun loadSongs(artistId: Long): List<Song> {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.YEAR
        )
        val result = mutableListOf<Song>()
        // Only rows flagged as music for this artist id are returned. A null cursor gives an empty
        // list, and use closes the cursor when done. The column indexes below follow the
        // projection order.
        contentResolver.query(uri, projection, "${MediaStore.Audio.Media.ARTIST_ID} = ? AND ${MediaStore.Audio.Media.IS_MUSIC} != 0", arrayOf(artistId.toString()), null)?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val albumId = c.getLong(4)
                result += Song(
                    id = id.toString(),
                    title = c.getString(1).orEmpty(),
                    artist = c.getString(2).orEmpty(),
                    artistId = artistId,
                    album = c.getString(3).orEmpty(),
                    albumId = albumId,
                    albumArtUriString = ContentUris.withAppendedId(android.net.Uri.parse("content://media/external/audio/albumart"), albumId).toString(),
                    contentUriString = ContentUris.withAppendedId(uri, id).toString(),
                    path = c.getString(5).orEmpty(),
                    duration = c.getLong(6),
                    trackNumber = c.getInt(7) % 1000,
                    discNumber = c.getInt(7) / 1000,
                    year = c.getInt(8)
                )
            }
        }
        return result
    }

    private class ArtistSongsAdapter(private val onSongClick: (Song) -> Unit) : RecyclerView.Adapter<ArtistSongsAdapter.Holder>() {
        private var songs: List<Song> = emptyList()

        @android.annotation.SuppressLint("NotifyDataSetChanged")
        fun submit(list: List<Song>) {
            songs = list
            // The whole list is redrawn on every submit.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = songs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_song, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val song = songs[position]
            holder.title.text = song.title
            holder.subtitle.text = song.album
            // Set on every bind so a recycled row plays the song it now shows.
            holder.itemView.setOnClickListener { onSongClick(song) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.title)
            val subtitle: TextView = view.findViewById(R.id.artist)
        }
    }
}
