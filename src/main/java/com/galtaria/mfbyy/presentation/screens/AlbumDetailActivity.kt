/*
 * Shows one album's songs in a list under a collapsing header, with sorting, multi-select sharing
 * and a mini-player bar for the current playback. The album view model's uiState feeds bindAlbum,
 * which keeps the raw songs in allSongs and re-sorts them into the adapter. The player view
 * model's playerState goes to the adapter's setQuery and to bindState for the mini-player, and its
 * messages become toasts. Playback and sharing actions read adapter.songList() or the adapter's
 * selection, so they follow whatever order the current sort produced.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.color.MaterialColors
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.AlbumDetailBinding
import unnamed.AlbumDetailUiState
import unnamed.AlbumDetailViewModel
import coil.request.ErrorResult as ArtworkErrorResult
import coil.Coil as ArtworkLoaders
import coil.request.ImageRequest as ArtworkRequest
import coil.request.SuccessResult as ArtworkSuccessResult
import unnamed.PlayerState
import unnamed.PlayerViewModel2
import unnamed.SongInfoSheet
import unnamed.SongListAdapter3

@AndroidEntryPoint
class AlbumDetailActivity : Hilt_AlbumDetailActivity() {
    private lateinit var binding: AlbumDetailBinding
    private val viewModel: AlbumDetailViewModel by viewModels()
    private val playerViewModel: PlayerViewModel2 by viewModels()
    private lateinit var adapter: SongListAdapter3
    /**
     * Holds one of the SORT_ ids; getSortedSongs treats any value other than SORT_TITLE,
     * SORT_ARTIST or SORT_DISC as track order.
     */
    private var sortMode = SORT_TRACK

    companion object {
        /**
         * The id is stored as a String extra under "albumId", not a Long, so 42L travels as "42"
         * and a reader must use getStringExtra and parse it.
         */
        fun createIntent(context: Context, albumId: Long): Intent =
            Intent(context, AlbumDetailActivity::class.java)
                .putExtra("albumId", albumId.toString())
        private const val SORT_TRACK = 1
        private const val SORT_TITLE = 2
        private const val SORT_ARTIST = 3
        private const val SORT_DISC = 4
        /**
         * Shares the popup's item-id space with the sort ids, so it must differ from all of them;
         * the click handler treats it as a switch into selection mode rather than a sort.
         */
        private const val SELECT_ALL = 100
        private const val HIDDEN_VISIBILITY = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlbumDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AdSdk.showFeedAd(this, binding.adContainer, "专辑歌曲页面信息流")
        AdSdk.showInterstitial(this,"专辑歌曲页面插屏")

        adapter = SongListAdapter3(
            onSongClick = ::playSong,
            onMoreClick = ::showSongMenu,
            onSelectionChanged = ::renderSelection
        )
        binding.songList.layoutManager = LinearLayoutManager(this)
        binding.songList.adapter = adapter

        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                val range = layout.totalScrollRange.coerceAtLeast(1)
                val progress = (-verticalOffset.toFloat() / range).coerceIn(0f, 1f)
                // The collapsed title stays invisible until 72% collapse, then fades in linearly:
                // range 200 and offset -180 give progress 0.9 and alpha (0.9-0.72)/0.28 ≈ 0.64.
                binding.collapsedTitleContainer.alpha = ((progress - 0.72f) / 0.28f).coerceIn(0f, 1f)
            }
        )

        binding.backButton.setColorFilter(MaterialColors.getColor(binding.backButton, com.google.android.material.R.attr.colorOnSurface))
        binding.backButton.setOnClickListener {
            // Back leaves selection mode first; only a second press closes the screen.
            if (adapter.isSelectionMode) adapter.setSelectionMode(false) else finish()
        }
        binding.optionsButton.setOnClickListener(::onOptionsClick)
        binding.selectAllButton.setOnClickListener(::onSelectAllClick)
        binding.selectionActionButton.setOnClickListener(::showSelectionActions)
        binding.playButton.setOnClickListener(::onPlayAllClick)
        binding.shuffleButton.setOnClickListener(::onAlbumActionClick)
        setupClickListeners()

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return; each
            // collect runs in its own launch because collect suspends and would block the ones
            // after it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect { bindAlbum(it) } }
                launch {
                    playerViewModel.playerState.collect { state ->
                        adapter.setQuery(state.song?.id)
                        bindState(state)
                    }
                }
                launch {
                    playerViewModel.messages.collect {
                        Toast.makeText(this@AlbumDetailActivity, it, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Keeps the unsorted list from the last state so a new sort can be applied from the menu
     * without waiting for a new emission.
     */
    private var allSongs = emptyList<com.galtaria.mfbyy.data.model.Song>()

    private fun bindAlbum(state: AlbumDetailUiState) {
        val album = state.album
        binding.title.text = album?.title.orEmpty()
        // With no album yet, the meta line is empty instead of a partly filled format string.
        val meta = album?.let { getString(R.string.album_detail_meta_line, it.artist, formatSongCount(state.songs.size)) }.orEmpty()
        binding.subtitle.text = meta
        binding.collapsedTitle.text = album?.title.orEmpty()
        binding.collapsedSubtitle.text = meta
        setArtwork(album?.albumArtUriString)
        allSongs = state.songs
        // Sorting is re-applied on every state emission, so the chosen sortMode survives data
        // updates.
        applySort()
        updateLoading(state.isLoading, state.error, state.songs.isEmpty())
    }

    private fun onOptionsClick(view: View) {
        val popup = PopupMenu(this, binding.optionsButton)
        popup.menu.add(0, SORT_TRACK, 0, R.string.sort_display_default_order)
        popup.menu.add(0, SORT_TITLE, 1, R.string.sort_display_name_az)
        popup.menu.add(0, SORT_ARTIST, 2, R.string.sort_display_artist)
        popup.menu.add(0, SORT_DISC, 3, R.string.album_disc_number_header).title =
            getString(R.string.album_disc_number_header, 1).substringBefore(" 1")
        popup.menu.add(0, SELECT_ALL, 4, R.string.common_select_all)
        popup.setOnMenuItemClickListener {
            // Returning true marks the click as handled.
            if (it.itemId == SELECT_ALL) adapter.setSelectionMode(true) else { sortMode = it.itemId; applySort() }
            true
        }
        popup.show()
    }

    private fun getSortedSongs() = when (sortMode) {
        SORT_TITLE -> allSongs.sortedWith(compareBy { it.title.lowercase() })
        SORT_ARTIST -> allSongs.sortedWith(compareBy { it.displayArtist.lowercase() })
        // A null disc counts as disc 1 and ties go by track: (disc null, track 3), (2, 1), (1, 1)
        // sort to (1, 1), (null, 3), (2, 1).
        SORT_DISC -> allSongs.sortedWith(compareBy<com.galtaria.mfbyy.data.model.Song> { it.discNumber ?: 1 }.thenBy { it.trackNumber })
        else -> allSongs.sortedWith(compareBy<com.galtaria.mfbyy.data.model.Song> { it.trackNumber }.thenBy { it.title.lowercase() })
    }

    private fun applySort() {
        val sorted = getSortedSongs()
        // Disc headers only make sense when the album spans more than one disc
        val headerResolver = if (sortMode == SORT_DISC && sorted.any { (it.discNumber ?: 1) > 1 }) ::discHeader else null
        // A null resolver means the adapter gets no header text for any song.
        adapter.submitSongs(sorted, headerResolver)
    }

    private fun discHeader(song: com.galtaria.mfbyy.data.model.Song) =
        getString(R.string.album_disc_number_header, song.discNumber ?: 1)

    private fun playSong(song: com.galtaria.mfbyy.data.model.Song) {
        // The queue is the adapter's current list, so playback order follows the displayed sort;
        // the album title is passed along and is empty until the album has loaded.
        playerViewModel.playSong(adapter.songList(), song, viewModel.uiState.value.album?.title.orEmpty())
    }

    private fun showSongMenu(song: com.galtaria.mfbyy.data.model.Song) {
        SongInfoSheet.INSTANCE.showSongSheet(this, song, playerViewModel, adapter.songList(), viewModel.uiState.value.album?.title.orEmpty(), null)
    }

    private fun onPlayAllClick(view: View) {
        // Starts from the first displayed song; an empty list does nothing.
        adapter.songList().firstOrNull()?.let { playSong(it) }
    }

    private fun onAlbumActionClick(view: View) {
        val albumSongs = adapter.songList()
        if (albumSongs.isNotEmpty()) {
            // Despite the handler's name, this shuffles every displayed song through playAll with
            // shuffle set.
            playerViewModel.playAll(albumSongs, viewModel.uiState.value.album?.title.orEmpty(), shuffle = true)
        }
    }

    private fun onSelectAllClick(view: View) {
        adapter.selectAll()
    }

    private fun showSelectionActions(view: View) {
        // toList takes a snapshot so later selection changes cannot alter the list being shared.
        val selected = adapter.getSelectedSongs().toList()
        if (selected.isEmpty()) return
        // putParcelableArrayListExtra needs an ArrayList, hence the copy of the mapped Uris.
        val uris = ArrayList(selected.map { it.contentUriString.toUri() })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "audio/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // Lets the chosen receiver read the content URIs without holding storage permission
            // itself.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.common_export)))
    }

    private fun renderSelection(selected: Set<Song>) {
        // Visibility follows the adapter's mode, not the count, so the bar can show "0 selected"
        // with the action disabled.
        binding.selectionBar.isVisible = adapter.isSelectionMode
        binding.selectionCount.text = getString(R.string.search_selected_count, selected.size)
        binding.selectionActionButton.isEnabled = selected.isNotEmpty()
    }

    private fun updateLoading(isLoading: Boolean, error: String?, isEmpty: Boolean) {
        binding.progress.isVisible = isLoading
        // An error takes priority; after loading, an empty list shows the zero-count plural;
        // otherwise there is no message.
        val text = error ?: if (!isLoading && isEmpty) formatSongCount(0) else null
        binding.message.text = text
        binding.message.isVisible = text != null
        // The list is hidden whenever the spinner or a message is visible, so they never overlap.
        binding.songList.visibility = if (isLoading || text != null) HIDDEN_VISIBILITY else View.VISIBLE
        binding.playButton.isEnabled = !isLoading && !isEmpty && error == null
        // Shuffle is enabled under the same conditions as play.
        binding.shuffleButton.isEnabled = binding.playButton.isEnabled
    }

    private fun setArtwork(uri: String?) {
        // A null or blank URI clears any earlier image and shows the placeholder without starting
        // a load.
        if (uri.isNullOrBlank()) {
            binding.artwork.setImageDrawable(null)
            binding.artworkPlaceholder.isVisible = true
            return
        }
        // The placeholder is hidden up front; onError shows it again if the load fails.
        binding.artworkPlaceholder.isVisible = false
        val imageView = binding.artwork
        val loader = ArtworkLoaders.imageLoader(imageView.context)
        val builder = ArtworkRequest.Builder(imageView.context).data(uri).target(imageView)
        builder.crossfade(true)
        builder.listener(object : ArtworkRequest.Listener {
            override fun onStart(request: ArtworkRequest) {}

            override fun onSuccess(request: ArtworkRequest, result: ArtworkSuccessResult) {
                binding.artworkPlaceholder.isVisible = false
            }

            override fun onCancel(request: ArtworkRequest) {}

            override fun onError(request: ArtworkRequest, result: ArtworkErrorResult) {
                binding.artworkPlaceholder.isVisible = true
            }
        })
        loader.enqueue(builder.build())
    }

    private fun formatSongCount(count: Int) =
        resources.getQuantityString(R.plurals.library_song_count, count, count)
    /**
     * Reached from a tap on the mini-player card.
     */
    private fun openPlayer(view: android.view.View) {
        startActivity(android.content.Intent(this, PlayerActivity::class.java))
    }


    private fun setupClickListeners() {
        binding.miniPlayer.previousButton.setOnClickListener { onPrevClick(it) }
        binding.miniPlayer.playButton.setOnClickListener { onPlayClick(it) }
        binding.miniPlayer.nextButton.setOnClickListener { onNextClick(it) }
        binding.miniPlayer.cardView.setOnClickListener { openPlayer(it) }
        // The mini-player colours are fixed here instead of coming from the theme.
        binding.miniPlayer.cardView.setCardBackgroundColor(Color.parseColor("#56447F"))
        binding.miniPlayer.titleText.setTextColor(Color.parseColor("#F0E9FF"))
        binding.miniPlayer.artistText.setTextColor(Color.parseColor("#BEF0E9FF"))
    }
    private fun onPlayClick(view: android.view.View) {
        playerViewModel.togglePlayPause()
    }

    private fun onPrevClick(view: android.view.View) {
        playerViewModel.skipToPrevious()
    }

    private fun onNextClick(view: android.view.View) {
        playerViewModel.skipToNext()
    }
    private fun bindState(state: PlayerState) {
        val song = state.song
        binding.miniPlayer.cardView.isVisible = song != null
        // With no song, the card is hidden and its old text and artwork are left as they were.
        if (song == null) return
        binding.miniPlayer.titleText.text = song.title
        binding.miniPlayer.artistText.text =song.displayArtist
        binding.miniPlayer.playButton.setImageResource(
            if (state.isPlaying) R.drawable.rounded_pause_filled_24
            else R.drawable.rounded_play_arrow_filled_24
        )
        val artwork = resolveArtUri(song)
        if (artwork == null) {
            setupMiniPlaceholder()
            return
        }
        val imageView = binding.miniPlayer.artworkImage
        // The same image view may still carry placeholder padding, fit and tint from
        // setupMiniPlaceholder, so those are reset before a real image loads.
        imageView.setPadding(0, 0, 0, 0)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.imageTintList = null
        val loader = ArtworkLoaders.imageLoader(imageView.context)
        val builder = ArtworkRequest.Builder(imageView.context).data(artwork).target(imageView)
        builder.crossfade(true)
        builder.listener(object : ArtworkRequest.Listener {
            override fun onStart(request: ArtworkRequest) {}

            override fun onSuccess(request: ArtworkRequest, result: ArtworkSuccessResult) {}

            override fun onCancel(request: ArtworkRequest) {}

            override fun onError(request: ArtworkRequest, result: ArtworkErrorResult) {
                // A failed load falls back to the styled music-note placeholder.
                setupMiniPlaceholder()
            }
        })
        loader.enqueue(builder.build())
    }

    private fun resolveArtUri(song: Song): Any? {
        song.albumArtUriString?.takeIf { it.isNotBlank() }?.let { return it }
        val albumId = song.albumId
        // Non-positive ids cannot form a valid album-art URI, so the caller shows the placeholder.
        if (albumId <= 0L) return null
        return ContentUris.withAppendedId("content://media/external/audio/albumart".toUri(), albumId)
    }

    private fun setupMiniPlaceholder() = with(binding.miniPlayer.artworkImage) {
        setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
        scaleType = ImageView.ScaleType.FIT_CENTER
        imageTintList = ColorStateList.valueOf(
            ColorUtils.setAlphaComponent(binding.miniPlayer.titleText.currentTextColor, 155)
        )
        setImageResource(R.drawable.rounded_music_note_24)
    }

    /**
     * Truncates toward zero: 6 dp at density 2.75 gives 16.5, stored as 16 px.
     */
    private fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    override fun onDestroy() {
        // Detaches the adapter from the RecyclerView before the activity is torn down.
        binding.songList.adapter = null
        super.onDestroy()
    }
}
