/*
 * Shows one genre's songs with sorting, multi-selection, sharing, a mini player bar and
 * interstitial and feed ads shown through AdSdk. onCreate inflates the binding, wires the adapter
 * and click listeners, then starts collectors. These collectors feed genre UI state and player
 * state back into the views while the activity is started. User actions go either to the genre
 * view model (sort order) or to the player view model (playback, shuffle). Selection state lives
 * in the adapter and is read back through its isSelectionMode flag whenever selection or player
 * state changes.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Toast

import androidx.activity.viewModels
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.google.android.material.color.MaterialColors
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import unnamed.SortOption
import unnamed.ActivityGenreDetailBinding
import unnamed.SongListAdapter3 as SongListAdapter
import unnamed.SongInfoSheet
import unnamed.GenreColors
import unnamed.GenreBrowseViewModel
import unnamed.GenreDetailUiState
import unnamed.PlayerViewModel2 as ItemRepository
import unnamed.PlayerState

import dagger.hilt.android.AndroidEntryPoint

import java.net.URLEncoder

import kotlinx.coroutines.launch

@AndroidEntryPoint
class GenreDetailActivity : Hilt_GenreDetailActivity() {
    private lateinit var binding: ActivityGenreDetailBinding

    /**
     * Supplies the genre, its sorted songs, the sort option and loading and error flags that
     * updateGenreUi renders.
     */
    val genreViewModel: GenreBrowseViewModel by viewModels()
    /**
     * Source of playerState (current song and whether it is playing) and messages. These are shown
     * as toasts.
     */
    private val playerViewModel: ItemRepository by viewModels()

    private lateinit var adapter: SongListAdapter
    companion object {
        /**
         * Builds the launch intent for this screen.
         */
        fun createIntent(context: Context, genreName: String): Intent {

            return Intent(context, GenreDetailActivity::class.java).apply {
                // The name is URL-encoded with UTF-8, so "Hip Hop" is stored as "Hip+Hop".
                // Whatever reads the "genreId" extra receives the encoded form, not the raw name.
                val encodedGenreName = URLEncoder.encode(genreName, "UTF-8")
                putExtra("genreId", encodedGenreName)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGenreDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 展示插屏广告
        AdSdk.showInterstitial(this, "流派页面插屏")

        // 渲染信息流广告到容器
        AdSdk.showFeedAd(this, binding.adContainer, "流派页面信息流")

        // The adapter must exist before bindState, because the collectors call adapter.setQuery
        // and submitSongs as soon as a value arrives.
        setupAdapter()
        setupToolbar()
        setupFab()
        bindClickListeners()
        bindState()
    }

    override fun onDestroy() {
        // Detaches the adapter from the RecyclerView before the activity is torn down.
        binding.songList.adapter = null
        super.onDestroy()
    }

    private fun setupAdapter() {
        // The "more" action opens the song info sheet through onSongLongClick. The per-section
        // play button plays that section's songs through playSongList.
        adapter = SongListAdapter(
            onSongClick = { song -> onSongClick(song) },
            onMoreClick = { song -> onSongLongClick(song) },
            onPlayAll = { songs -> playSongList(songs) },
            onSelectionChanged = ::renderSelection,
            sectionsEnabled = true,
            hideCollapsedSongs = true
        )

        binding.songList.layoutManager = LinearLayoutManager(this)
        binding.songList.adapter = adapter
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick()
        }
    }

    private fun setupFab() {
        binding.fab.setOnClickListener {
            onSortClick()
        }
        binding.selectAllButton.setOnClickListener {
            onSelectAllToggle()
        }
        binding.shareButton.setOnClickListener {
            onShareClick()
        }
    }

    private fun bindClickListeners() {
        binding.settingsMini.apply {
            // On the mini bar, the previous button starts the whole list and the next button
            // toggles shuffle.
            previousButton.setOnClickListener { onPlayAllClick() }
            playButton.setOnClickListener { onPlayPauseClick() }
            nextButton.setOnClickListener { onShuffleClick() }
            cardView.setOnClickListener { onNowPlayingClick() }
            // The colours are fixed ARGB values, so the mini bar looks the same in light and dark
            // mode. The artist text uses the title colour with alpha 0xBE.
            cardView.setCardBackgroundColor(Color.parseColor("#FF56447F"))
            titleText.setTextColor(Color.parseColor("#FFF0E9FF"))
            artistText.setTextColor(Color.parseColor("#BEF0E9FF"))
        }
    }

    private fun bindState() {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so
            // views are not updated while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends forever.
                // Sequential collects would block the later flows.
                launch {
                    genreViewModel.uiState.collect { uiState ->
                        updateGenreUi(uiState)
                    }
                }
                launch {
                    playerViewModel.playerState.collect { playerState ->
                        adapter.setQuery(playerState.song?.id)
                        updatePlayerState(playerState)
                    }
                }
                launch {
                    playerViewModel.messages.collect { error ->
                        Toast.makeText(this@GenreDetailActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun updateGenreUi(uiState: GenreDetailUiState) {
        binding.collapsingToolbar.title = uiState.genre?.name.orEmpty()
        binding.countText.text = formatSongCount(uiState.sortedSongs.size)
        // The header palette key falls back from genre id to genre name to an empty string.
        updateTitleGenre(uiState.genre?.id ?: uiState.genre?.name ?: "")
        // Album sections, each with its play button, except in title order.
        adapter.submitSongs(uiState.sortedSongs) { song -> song.album.takeIf { uiState.sortOption != SortOption.TITLE } }

        // The spinner shows while either the genre name or its songs are still loading.
        val isLoading = uiState.isLoadingGenreName || uiState.isLoadingSongs
        renderLoadState(isLoading, uiState.error, uiState.sortedSongs.isEmpty())
    }

    private fun renderLoadState(isLoading: Boolean, error: String?, isEmpty: Boolean) {
        binding.loadingView.isVisible = isLoading
        // Cases: with an error, the error text shows and the list and sort button are hidden or
        // disabled. When loading has finished without an error and there are no songs, the plural
        // zero-count string is shown as the message. While loading, the list is hidden and the
        // sort button is disabled.
        val message = error ?: if (!isLoading && isEmpty) formatSongCount(0) else null
        binding.errorText.text = message
        binding.errorText.isVisible = message != null
        binding.songList.isVisible = !isLoading && message == null
        binding.fab.isEnabled = !isLoading && error == null
    }

    private fun renderSelection(selectedSongs: Set<Song>) {
        // Selection mode swaps the sort button and mini player for the selection bar.
        binding.selectionBar.isVisible = adapter.isSelectionMode
        binding.fab.isVisible = !adapter.isSelectionMode
        binding.settingsMini.root.isVisible = !adapter.isSelectionMode
        binding.selectedCountText.text = getString(R.string.search_selected_count, selectedSongs.size)
        // Sharing is enabled only when at least one song is selected.
        binding.shareButton.isEnabled = selectedSongs.isNotEmpty()
    }

    fun updateTitleGenre(genreId:String){
        // Night mode is read from the masked uiMode bits, so the palette follows the system theme.
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        val colors = GenreColors.INSTANCE.getPaletteFor(genreId, isDarkMode)

        val containerColor = colors.container

        val containerArgb = containerColor.toArgb()

        // 取 Material 3 表面色（系统主题）
        val surfaceColor = MaterialColors.getColor(
            binding.root,
            com.google.android.material.R.attr.colorSurface
        )

        // 顶部是流派颜色，底部是表面色
        val headerGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(containerArgb, surfaceColor)
        )

        binding.headerBackground.background = headerGradient

        val onContainerArgb = colors.onContainer.toArgb()
        binding.collapsingToolbar.setExpandedTitleColor(onContainerArgb)
        // The count text uses the on-container colour at alpha 190 of 255.
        binding.countText.setTextColor(ColorUtils.setAlphaComponent(onContainerArgb, 190))
        binding.toolbar.setNavigationIconTint(onContainerArgb)
    }
    private fun updatePlayerState(state: PlayerState) {
        val mini = binding.settingsMini
        val song = state.song
        // The mini card stays hidden when nothing plays, and also during selection mode so it does
        // not overlap the selection bar.
        mini.cardView.isVisible = song != null && !adapter.isSelectionMode
        if (song == null) {
            return
        }

        mini.titleText.text = song.title
        mini.artistText.text = song.displayArtist
        mini.playButton.setImageResource(
            if (state.isPlaying) R.drawable.rounded_pause_filled_24
            else R.drawable.rounded_play_arrow_filled_24
        )

        val artwork = song.albumArtUriString?.takeIf { it.isNotBlank() }
            ?: song.albumId
                .takeIf { it > 0 }
                ?.let {
                    ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        it
                    )
                }

        if (artwork == null) {
            showPlaceholderArt(mini, this)
            return
        }

        // Undoes the padding, fit scaling and tint that showPlaceholderArt may have left on this
        // reused view.
        mini.artworkImage.apply {
            setPadding(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.CENTER_CROP
            imageTintList = null
        }

        val imageLoader = mini.artworkImage.context.imageLoader
        val request = ImageRequest.Builder(mini.artworkImage.context)
            .data(artwork)
            .target(mini.artworkImage)
            .crossfade(true)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) = Unit
                override fun onCancel(request: ImageRequest) = Unit
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    showPlaceholderArt(mini, this@GenreDetailActivity)
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) = Unit
            })
            .build()
        imageLoader.enqueue(request)
    }

    private fun showPlaceholderArt(
        mini: unnamed.SettingsMiniBinding,
        context: GenreDetailActivity
    ) {
        mini.artworkImage.apply {
            // A 6dp inset with a tint taken from the title colour at alpha 155 keeps the note icon
            // small and muted inside the artwork slot.
            setPadding(context.dpToPx(6), context.dpToPx(6), context.dpToPx(6), context.dpToPx(6))
            scaleType = ImageView.ScaleType.FIT_CENTER
            imageTintList = ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(mini.titleText.currentTextColor, 155)
            )
            setImageResource(R.drawable.rounded_music_note_24)
        }
    }

    private fun formatSongCount(count: Int): String {
        return resources.getQuantityString(
            R.plurals.library_song_count,
            count,
            count
        )
    }

    private fun dpToPx(value: Int): Int {
        // The result is truncated: at density 2.75, 6dp gives 16.5, which becomes 16px.
        return (value * resources.displayMetrics.density).toInt()
    }

    private fun onNavigationClick() {
        // While selecting, the toolbar's back arrow only leaves selection mode. Otherwise it
        // closes the screen.
        if (adapter.isSelectionMode) {
            adapter.setSelectionMode(false)
        } else {
            finish()
        }
    }

    private fun onSortClick() {
        showSortMenu()
    }

    private fun onSelectAllToggle() {
        adapter.selectAll()
    }

    private fun onShareClick() {
        shareSongs(adapter.getSelectedSongs().toList())
    }

    private fun onSongClick(song: Song) {
        // The whole adapter list becomes the play queue, starting at the tapped song, with the
        // genre name passed alongside.
        val songs = adapter.songList()
        val genreName = genreViewModel.uiState.value.genre?.name.orEmpty()
        playerViewModel.playSong(songs, song, genreName)
    }

    private fun onSongLongClick(song: Song) {
        SongInfoSheet.INSTANCE.showSongSheet(this, song, playerViewModel, adapter.songList(), genreViewModel.uiState.value.genre?.name.orEmpty(), null)
    }

    private fun onPlayAllClick() {
        playerViewModel.playAll(adapter.songList(), genreViewModel.uiState.value.genre?.name.orEmpty())
    }

    private fun onShuffleClick() {
        playerViewModel.toggleShuffle()
    }

    private fun onPlayPauseClick() {
        playerViewModel.togglePlayPause()
    }

    private fun onNowPlayingClick() {
        startActivity(Intent(this, PlayerActivity::class.java))
    }

    /**
     * 从列表第一首歌开始播放
     */
    private fun playSongList(songs: List<Song>) {
        // An empty section plays nothing. Unlike the other play actions, the label passed is the
        // first song's album rather than the genre name.
        val startSong = songs.firstOrNull() ?: return
        playerViewModel.playSong(songs, startSong, startSong.album)
    }

    private fun shareSongs(songs: List<Song>) {
        // With nothing selected, no chooser and no ad are shown.
        if (songs.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "audio/*"
            // Each selected song's content URI goes into EXTRA_STREAM. The read-permission flag
            // lets the receiving app open those URIs.
            val uris = songs.map { song -> Uri.parse(song.contentUriString) }
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.common_export)))

        AdSdk.showInterstitial(this, "流派歌曲加载成功插屏")
    }

    private fun showSortMenu() {
        val popup = PopupMenu(this, binding.fab)
        // Item ids 1 to 3 map to the artist, album and title sorts in the listener below. Id 100
        // turns on selection mode. The third argument of add sets the display order.
        popup.menu.add(0, 1, 0, R.string.genre_sort_artist_option)
        popup.menu.add(0, 2, 1, R.string.genre_sort_album_option)
        popup.menu.add(0, 3, 2, R.string.genre_sort_title_option)
        popup.menu.add(0, 100, 3, R.string.common_select_all)

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> genreViewModel.setSortOption(SortOption.ARTIST)
                2 -> genreViewModel.setSortOption(SortOption.ALBUM)
                3 -> genreViewModel.setSortOption(SortOption.TITLE)
                100 -> adapter.setSelectionMode(true)
            }
            // Returns true for every item, so the click counts as handled even for an unknown id.
            true
        }
        popup.show()
    }


}
