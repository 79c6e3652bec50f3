/*
 * Shows one playlist's songs and lets the user play or queue them, sort, drag to reorder, select
 * and remove, add songs from the library, rename, export as .m3u, or delete the playlist, with a
 * mini player for the current song. Playlist state is read from viewModel, keyed by playlistId
 * from the launching intent, and playback commands go to actionViewModel. The members marked
 * internal can be reached by the collector started in onCreate, which is rebuilt at each STARTED.
 * reorderMode and the adapter's selection mode exclude each other: turning one on turns the other
 * off. Ids starting with "folder_playlist:" make the screen read-only: no adding, no reordering
 * and no mini player.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.material.color.MaterialColors
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.AppDataStore
import unnamed.CacheSettings
import unnamed.LibraryViewModel
import unnamed.SettingsMiniBinding
import unnamed.PlayerViewModel2 as MusicActionViewModel
import unnamed.PlayerState as PlayerUiState
import unnamed.PlaylistDetailBinding
import unnamed.SongInfoSheet
import unnamed.SongItem
import unnamed.SongListAdapter3 as SongListAdapter
import unnamed.SongSort
import unnamed.DurationFormatter.formatTotalDuration
import com.google.android.material.R as MaterialR

@AndroidEntryPoint
class PlaylistDetailActivity : Hilt_PlaylistDetailActivity() {

    /**
     * Set in onCreate before any listener, menu or collector can use it.
     */
    internal lateinit var binding: PlaylistDetailBinding
    /**
     * Created in onCreate before setupDragAndDrop, whose callback reads it.
     */
    internal lateinit var adapter: SongListAdapter

    internal val viewModel: LibraryViewModel by viewModels()
    internal val actionViewModel: MusicActionViewModel by viewModels()

    /**
     * Lazy, so the intent is read on first use; orEmpty keeps it non-null when the extra is
     * absent.
     */
    val playlistId: String by lazy {
        intent.getStringExtra(EXTRA_PLAYLIST_ID).orEmpty()
    }

    /**
     * Read by the drag callback's isLongPressDragEnabled, so long-press dragging works only while
     * this is true.
     */
    internal var reorderMode = false
    /**
     * The dragged song is tracked by id as well as position, because positions change while the
     * row moves.
     */
    private var dragPosition = -1
    private var draggedSongId: String? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts; the picked Uri, or null on cancel, goes to onExportUriPicked.
     */
    private val exportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("audio/x-mpegurl"),
        ::onExportUriPicked
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        binding = PlaylistDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An empty title keeps the toolbar free of text.
        supportActionBar?.title = ""
        AdSdk.showInterstitial(this, "\u64ad\u653e\u5217\u8868\u9875\u9762\u63d2\u5c4f")
        // 加载信息流广告
        AdSdk.showFeedAd(this, binding.adContainer, "\u64ad\u653e\u5217\u8868\u9875\u9762\u4fe1\u606f\u6d41")

        // The adapter must exist before setupDragAndDrop attaches its touch helper.
        adapter = createSongListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        setupDragAndDrop()

        // Back from the toolbar unwinds one level at a time: selection first, then reorder mode,
        // and only then closes the screen.
        binding.toolbar.setNavigationOnClickListener { onClearSelectionClick() }
        binding.addSongsButton.setOnClickListener { showAddSongsDialog() }
        binding.selectModeButton.setOnClickListener { onSelectionModeToggleClick() }
        binding.reorderButton.setOnClickListener { onReorderToggleClick() }
        binding.selectAllButton.setOnClickListener { adapter.selectAll() }
        binding.removeSelectedButton.setOnClickListener { onRemoveSelectedClick() }
        binding.playFromSongButton.setOnClickListener { onPlayFromSongClick() }
        binding.queueAllButton.setOnClickListener { onQueueAllClick() }
        binding.miniPlayerContainer.isVisible = !isFolderPlaylist()
        bindMiniPlayerListeners()

        // The load is requested before the collectors start; its result arrives through uiState.
        viewModel.loadPlaylist(playlistId)
        lifecycleScope.launch {
            // The collectors stop when the activity goes below STARTED and restart on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) { PlaylistDetailLauncher(this, this@PlaylistDetailActivity) }
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        // Ids 200 and 201 differ from the popup ids 102 to 104 and from android.R.id.home, so the
        // when in onOptionsItemSelected can tell them apart.
        menu.add(0, MENU_SORT_SONGS, 0, R.string.playlist_sort_songs_title)
            .setIcon(R.drawable.rounded_filter_list_24)
            .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(0, MENU_MORE_OPTIONS, 1, R.string.playlist_more_options_title)
            .setIcon(R.drawable.rounded_more_vert_24)
            .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onDestroy() {
        // Detaching the adapter lets the RecyclerView drop it together with its click lambdas,
        // which capture this activity.
        binding.recyclerView.adapter = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            MENU_SORT_SONGS -> {
                showSortMenu()
                true
            }
            MENU_MORE_OPTIONS -> {
                showPlaylistMenu()
                true
            }
            android.R.id.home -> {
                // Same cascade as the toolbar navigation listener set in onCreate.
                if (adapter.isSelectionMode) {
                    adapter.setSelectionMode(false)
                } else if (reorderMode) {
                    setReorderMode(false)
                } else {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Popup ids 1 to 4 are local to this popup. Reorder mode is left before sorting, which also
     * resets the summary text to the song count and duration.
     */
    fun showSortMenu() {
        val popup = PopupMenu(this, binding.toolbar)
        popup.menu.add(0, 1, 0, R.string.sort_display_default_order)
        popup.menu.add(0, 2, 1, R.string.sort_display_name_az)
        popup.menu.add(0, 3, 2, R.string.sort_display_artist)
        popup.menu.add(0, 4, 3, R.string.sort_display_album)
        popup.setOnMenuItemClickListener {
            setReorderMode(false)
            when (it.itemId) {
                1 -> viewModel.sortSongs(SongSort.DefaultOrder)
                2 -> viewModel.sortSongs(SongSort.NameAscending)
                3 -> viewModel.sortSongs(SongSort.Artist)
                4 -> viewModel.sortSongs(SongSort.Album)
            }
            true
        }
        popup.show()
    }

    private fun showPlaylistMenu() {
        // Nothing is shown until a playlist is loaded.
        val playlist = viewModel.uiState.value.currentPlaylist ?: return
        val popup = PopupMenu(this, binding.toolbar)
        popup.menu.add(0, MENU_RENAME_PLAYLIST, 0, R.string.playlist_action_edit_playlist)
        popup.menu.add(0, MENU_EXPORT_PLAYLIST, 1, R.string.playlist_action_export_playlist)
        popup.menu.add(0, MENU_DELETE_PLAYLIST, 2, R.string.playlist_action_delete_playlist)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                MENU_RENAME_PLAYLIST -> showRenameDialog(playlist)
                // Suggests a file name, e.g. a playlist named "Road Trip" becomes "Road Trip.m3u";
                // the user may change it in the picker.
                MENU_EXPORT_PLAYLIST -> exportLauncher.launch("${playlist.name}.m3u")
                MENU_DELETE_PLAYLIST -> showDeleteDialog()
            }
            true
        }
        popup.show()
    }

    private fun onExportUriPicked(uri: Uri?) {
        if (uri == null) return
        // The playlist is read again when the picker returns, not captured when the menu was
        // opened.
        val playlist = viewModel.uiState.value.currentPlaylist ?: return
        viewModel.exportPlaylist(playlist, uri, this)
    }

    /**
     * The new name is trimmed and an empty result is ignored, e.g. "  Mix  " is saved as "Mix" and
     * "   " changes nothing. The rename uses playlistId rather than the passed item's id.
     */
    fun showRenameDialog(playlist: SongItem) {
        val input = EditText(this).apply {
            setText(playlist.name)
            selectAll()
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.playlist_creation_edit)
            .setView(input)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_save) { _, _ ->
                input.text.toString().trim().takeIf { it.isNotEmpty() }?.let {
                    viewModel.renamePlaylist(playlistId, it)
                }
            }
            .show()
    }

    fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.playlist_dialog_delete_title)
            .setMessage(R.string.playlist_dialog_delete_body)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewModel.deletePlaylist(playlistId)
                // The screen closes right after the delete is requested, without waiting for it to
                // finish.
                finish()
            }
            .show()
    }

    /**
     * Waits first for a state with a loaded playlist and, if that state is still loading, for the
     * first state that is not. Songs already in the playlist start checked, but only newly checked
     * songs are added; unchecking one removes nothing. Example: library [A, B, C] and playlist [B]
     * start as [false, true, false]; checking C and unchecking B adds only C.
     */
    fun showAddSongsDialog() {
        if (isFolderPlaylist()) return
        viewModel.loadInitialData()
        lifecycleScope.launch {
            // Wait for the library state, then again if it is still loading
            var state = viewModel.uiState.first { it.currentPlaylist != null }
            if (state.isLoading) {
                state = viewModel.uiState.first { !it.isLoading }
            }
            val songs = state.filteredSongs
            val currentIds = state.currentPlaylistSongs.map { it.id }.toSet()
            // Index-aligned with songs and with the dialog's item labels, so which from the click
            // listener indexes all three.
            val selected = BooleanArray(songs.size) { currentIds.contains(songs[it].id) }
            AlertDialog.Builder(this@PlaylistDetailActivity)
                .setTitle(R.string.playlist_cd_add_songs)
                .setMultiChoiceItems(
                    songs.map { "${it.title} \u00b7 ${it.displayArtist}" }.toTypedArray(),
                    selected
                ) { _, which, checked -> selected[which] = checked }
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_add) { _, _ ->
                    val ids = songs.indices.filter { selected[it] && !currentIds.contains(songs[it].id) }
                        .map { songs[it].id }
                    if (ids.isNotEmpty()) {
                        viewModel.addSongsToPlaylist(playlistId, ids)
                    }
                }
                .show()
        }
    }

    private fun onReorderToggleClick() {
        setReorderMode(!reorderMode)
    }

    private fun onSelectionModeToggleClick() {
        setReorderMode(false)
        adapter.setSelectionMode(!adapter.isSelectionMode)
    }

    /**
     * Issues one removal per selected song, then leaves selection mode.
     */
    private fun onRemoveSelectedClick() {
        for (song in adapter.getSelectedSongs()) {
            viewModel.removeSongFromPlaylist(playlistId, song.id)
        }
        adapter.setSelectionMode(false)
    }

    private fun onClearSelectionClick() {
        if (adapter.isSelectionMode) {
            adapter.setSelectionMode(false)
        } else if (reorderMode) {
            setReorderMode(false)
        } else {
            finish()
        }
    }

    /**
     * Keeps the selection bar, count label, remove button and toggle in step with the adapter;
     * removing is disabled while nothing is selected.
     */
    internal fun onSelectionChanged(selected: Set<Song>) {
        binding.selectionBar.isVisible = adapter.isSelectionMode
        binding.selectedCountText.text = getString(R.string.search_selected_count, selected.size)
        binding.removeSelectedButton.isEnabled = selected.isNotEmpty()
        binding.selectModeButton.isChecked = adapter.isSelectionMode
    }

    private fun createSongListAdapter(): SongListAdapter {
        return SongListAdapter(
            { song ->
                val playlist = viewModel.uiState.value.currentPlaylist
                // Plays the whole list in its displayed order, starting at the tapped song; the
                // name falls back to an empty string when no playlist is loaded.
                actionViewModel.playSongs(adapter.songList(), song, playlist?.name ?: "", playlistId)
                rememberAsLastPlaylist()
            },
            { song ->
                val playlist = viewModel.uiState.value.currentPlaylist
                SongInfoSheet.INSTANCE.showSongSheet(this, song, actionViewModel, adapter.songList(), playlist?.name ?: "", null)
            },
            SelectionRenderer(this)
        )
    }

    /**
     * Only vertical drags are handled; swipe directions are 0, so onSwiped never acts.
     */
    fun setupDragAndDrop() {
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {
            override fun isLongPressDragEnabled(): Boolean {
                return reorderMode
            }

            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // A null from moveSong refuses the move, so the row stays where it was.
                return adapter.moveSong(source.bindingAdapterPosition, target.bindingAdapterPosition) != null
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    // Records the song when the drag starts, before any move changes positions.
                    dragPosition = viewHolder.bindingAdapterPosition
                    draggedSongId = adapter.getSongAt(dragPosition)?.id
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Compares the song's index in the stored order with its index in the adapter
                // after the drop and saves one move only if they differ. Example: stored [A, B, C,
                // D], B dragged to the end gives adapter [A, C, D, B], so original 1 and current 3
                // lead to movePlaylistSong(id, 1, 3). A song missing from either list gives -1 and
                // nothing is saved.
                val originalIndex = viewModel.uiState.value.currentPlaylistSongs.indexOfFirst {
                    it.id == draggedSongId
                }
                val currentIndex = adapter.songList().indexOfFirst { it.id == draggedSongId }
                if (originalIndex >= 0 && currentIndex >= 0 && originalIndex != currentIndex) {
                    viewModel.movePlaylistSong(playlistId, originalIndex, currentIndex)
                }
                dragPosition = -1
                draggedSongId = null
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView)
    }

    /**
     * The card is hidden while nothing is playing.
     */
    internal fun renderMiniPlayer(uiState: PlayerUiState) {
        binding.miniPlayer.apply {
            val song = uiState.currentSong
            cardView.isVisible = song != null
            if (song != null) {
                titleText.text = song.title
                artistText.text = song.displayArtist
                playButton.setImageResource(
                    if (uiState.isPlaying) R.drawable.rounded_pause_filled_24
                    else R.drawable.rounded_play_arrow_filled_24
                )
                // Prefer the stored artwork URI, fall back to the media store album art
                val artworkUri = song.albumArtUriString?.takeIf { !it.isBlank() }?.let { Uri.parse(it) }
                    ?: song.albumId.takeIf { it > 0L }?.let {
                        ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), it)
                    }
                if (artworkUri == null) {
                    showArtworkPlaceholder(this)
                    // apply is inline, so this return leaves renderMiniPlayer without starting a
                    // load.
                    return
                }
                // The placeholder shows until the art is loaded, and stays when it fails.
                showArtworkPlaceholder(this)
                artworkImage.load(artworkUri) {
                    crossfade(true)
                    listener(ReloadListener(this@apply, this@PlaylistDetailActivity))
                }
            }
        }
    }

    /**
     * Placeholder look: 6dp padding, FIT_CENTER and the colorOnPrimaryContainer color at alpha 155
     * of 255. onImageRequestResult undoes all three.
     */
    private fun showArtworkPlaceholder(miniPlayer: SettingsMiniBinding) {
        miniPlayer.artworkImage.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
        miniPlayer.artworkImage.scaleType = ImageView.ScaleType.FIT_CENTER
        miniPlayer.artworkImage.imageTintList = ColorStateList.valueOf(
            ColorUtils.setAlphaComponent(
                MaterialColors.getColor(miniPlayer.artworkImage, MaterialR.attr.colorOnPrimaryContainer),
                155
            )
        )
        miniPlayer.artworkImage.setImageResource(R.drawable.rounded_music_note_24)
    }

    private fun bindMiniPlayerListeners() {
        binding.miniPlayer.apply {
            previousButton.setOnClickListener { actionViewModel.skipToPrevious() }
            playButton.setOnClickListener { actionViewModel.togglePlayPause() }
            nextButton.setOnClickListener { actionViewModel.skipToNext() }
            cardView.setOnClickListener {
                startActivity(Intent(this@PlaylistDetailActivity, PlayerActivity::class.java))
            }
        }
    }

    /**
     * An error hides the list and is shown in emptyText, taking precedence over the empty message,
     * which appears only once loading ends with no songs. Play and queue need a loaded, non-empty
     * list with no error; select and reorder only need loaded and non-empty.
     */
    internal fun updateUiState(isLoading: Boolean, error: String?, isEmpty: Boolean) {
        binding.loadingView.isVisible = isLoading
        binding.recyclerView.isVisible = !isLoading && error == null
        val emptyMessage = error ?: if (!isLoading && isEmpty) {
            getString(R.string.playlist_empty_title)
        } else {
            null
        }
        binding.emptyText.isVisible = emptyMessage != null
        binding.emptyText.text = emptyMessage
        binding.playFromSongButton.isEnabled = !isLoading && !isEmpty && error == null
        binding.queueAllButton.isEnabled = binding.playFromSongButton.isEnabled
        binding.selectModeButton.isEnabled = !isLoading && !isEmpty
        binding.reorderButton.isEnabled = !isLoading && !isEmpty
    }

    /**
     * Does nothing for folder playlists. While reordering, the summary line shows the reorder
     * label instead of the count and duration.
     */
    private fun setReorderMode(enabled: Boolean) {
        if (isFolderPlaylist()) return
        reorderMode = enabled
        if (enabled && adapter.isSelectionMode) {
            adapter.setSelectionMode(false)
        }
        adapter.setReorderEnabled(enabled)
        binding.reorderButton.isChecked = enabled
        binding.reorderButton.text = getString(if (enabled) R.string.common_done else R.string.playlist_action_reorder_songs)
        binding.sortSummaryText.text = if (enabled) {
            getString(R.string.playlist_action_reorder_songs)
        } else {
            buildSummary(adapter.songList())
        }
    }

    /**
     * The prefix marks playlists that can't be edited here.
     */
    fun isFolderPlaylist(): Boolean = playlistId.startsWith("folder_playlist:")

    private fun onPlayFromSongClick() {
        // Starts from the first song in the displayed order; an empty list does nothing.
        val song = adapter.songList().firstOrNull() ?: return
        val playlist = viewModel.uiState.value.currentPlaylist
        actionViewModel.playSongs(adapter.songList(), song, playlist?.name ?: "", playlistId)
        rememberAsLastPlaylist()
    }

    private fun onQueueAllClick() {
        // An empty list does nothing.
        val songs = adapter.songList().takeIf { it.isNotEmpty() } ?: return
        val playlist = viewModel.uiState.value.currentPlaylist
        actionViewModel.playAll(songs, playlist?.name ?: "", playlistId, true)
        rememberAsLastPlaylist()
    }

    /** The playlist played last, which the quick-settings tile opens. */
    private fun rememberAsLastPlaylist() {
        // The write runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch { CacheSettings(AppDataStore.getDataStore(this@PlaylistDetailActivity)).setLastPlaylistId(playlistId) }
    }

    /**
     * Joins the plural song count and the formatted total duration of the given songs into one
     * line.
     */
    fun buildSummary(songs: List<Song>): String {
        return getString(
            R.string.playlist_song_duration_line,
            resources.getQuantityString(R.plurals.library_song_count, songs.size, songs.size),
            formatTotalDuration(songs)
        )
    }

    /**
     * Truncates, e.g. 6dp at density 2.75 is 16.5 and gives 16px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    companion object {
        // The same key is written by createIntent and read by playlistId.
        private const val EXTRA_PLAYLIST_ID = "playlistId"
        private const val MENU_SORT_SONGS = 200
        private const val MENU_MORE_OPTIONS = 201
        private const val MENU_RENAME_PLAYLIST = 102
        private const val MENU_EXPORT_PLAYLIST = 103
        private const val MENU_DELETE_PLAYLIST = 104

        /** The loaded art replaces the placeholder: its padding, scale type and tint are undone. */
        fun onImageRequestResult(miniPlayer: SettingsMiniBinding, activity: PlaylistDetailActivity) {
            // Reverses the padding, scale type and tint set by showArtworkPlaceholder.
            miniPlayer.artworkImage.setPadding(0, 0, 0, 0)
            miniPlayer.artworkImage.scaleType = ImageView.ScaleType.CENTER_CROP
            miniPlayer.artworkImage.imageTintList = null
        }

        // The extra written here is the only source of playlistId.
        fun createIntent(context: Context, playlistId: String): Intent {
            return Intent(context, PlaylistDetailActivity::class.java).putExtra(EXTRA_PLAYLIST_ID, playlistId)
        }
    }
}
