package com.galtaria.mfbyy.presentation.screens

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.worker.ScanProgress
import com.google.android.material.button.MaterialButton
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.AppearanceSettingsViewModel
import unnamed.FragmentLibraryBinding
import unnamed.HiltFragment
import unnamed.LibraryTab
import unnamed.LibraryViewModel
import unnamed.MainViewModel
import unnamed.MusicLibraryViewModel
import unnamed.PlayerViewModel2
import unnamed.PlayerViewModel3
import unnamed.SettingsCategory
import unnamed.SortOption
import unnamed.SortOptionsFlow
import unnamed.StorageType2

/** The library tab: one list per tab (songs, albums, artists, playlists, folders, liked). */
class LibraryFragment : HiltFragment() {
    private var binding: FragmentLibraryBinding? = null
    val viewModel: MusicLibraryViewModel by viewModels(
        extrasProducer = LibraryFragmentExtrasProducer(null, this),
        factoryProducer = LibraryFragmentFactoryProducer(this)
    )
    internal val libraryViewModel: LibraryViewModel by viewModels()
    // The host's library sync, whose state the sync row shows.
    internal val syncViewModel: MainViewModel by activityViewModels()
    private val playerViewModel: PlayerViewModel2 by activityViewModels()
    // The songs tab's multi-select: a long press selects a song, and the action button shares the selection as a ZIP.
    private val selection get() = libraryViewModel.bulkSelection()

    private fun component() = (requireContext().applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    var tabs: List<LibraryTab> = LibraryTab.entries
    var currentTab: LibraryTab = LibraryTab.SONGS
    var songs: List<Song> = emptyList()
    // The selected tab's sort orders, which the sort button offers.
    var sortOptions: List<SortOption> = emptyList()
    private var compact = false
    // Back goes up one folder while the folders tab has one open and the behaviour settings' folder
    // back navigation is on.
    private var folderBackOn = false
    private val folderBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = viewModel.folderUp()
    }
    // A playlist made on the create-playlist screen shows in the playlists tab.
    private val createPlaylist = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) getPlaylistViewModel().refresh()
    }

    fun getPlaylistViewModel(): LibraryViewModel = libraryViewModel

    fun getLibraryViewModel(): MusicLibraryViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLibraryBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.libraryRefresh?.setOnRefreshListener { viewModel.onRefreshRequested() }
        viewModel.start(viewLifecycleOwner.lifecycleScope)
        viewModel.restartCollectors()
        binding?.sortButton?.setOnClickListener { showSortMenu(it) }
        binding?.compactCurrentTab?.setOnClickListener { b ->
            val menu = PopupMenu(requireContext(), b)
            tabs.forEachIndexed { i, tab -> menu.menu.add(0, i, i, tab.id) }
            menu.setOnMenuItemClickListener { viewModel.selectTab(tabs[it.itemId]); true }
            menu.show()
        }
        binding?.primaryAction?.setOnClickListener {
            when (currentTab) {
                LibraryTab.LIKED -> component().musicPlayer().playLikedSongsShuffled(playerViewModel)
                LibraryTab.PLAYLISTS -> createPlaylist.launch(CreatePlaylistActivity.createIntent(requireContext()))
                else -> selection.shareSongsAsZip(selection.selectedSongs.value, playerViewModel)
            }
        }
        // The edit button offers the current tab's menu (move it left, hide it, show every tab).
        binding?.editTabsButton?.setOnClickListener { showTabMenu(it, tabs.indexOf(currentTab), currentTab) }
        // Refresh rescans the device's library, as the home tab's Refresh does.
        binding?.refreshButton?.setOnClickListener { syncViewModel.refreshLibrary() }
        binding?.emptyAction?.setOnClickListener { syncViewModel.refreshLibrary() }
        // The folders tab lists internal storage or the SD card.
        binding?.internalSourceButton?.setOnClickListener { viewModel.selectStorageType(StorageType2.INTERNAL) }
        binding?.sdSourceButton?.setOnClickListener { viewModel.selectStorageType(StorageType2.SD_CARD) }
        binding?.importButton?.setOnClickListener {
            startActivity(SettingsCategoryActivity.createIntent(requireContext(), SettingsCategory.BACKUP_RESTORE.id))
        }
        viewLifecycleOwner.lifecycleScope.launch { refreshOnBulkSelection() }
        viewLifecycleOwner.lifecycleScope.launch { refreshOnAlbumKeys() }
        viewLifecycleOwner.lifecycleScope.launch { refreshOnPlayerStates() }
        // The playlists' order chosen with the sort button is the playlist view model's, which sorts them.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.playlistSortState.map { it.storageKey }.collect(libraryViewModel.FolderPathCollector()) }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, folderBack)
        viewLifecycleOwner.lifecycleScope.launch {
            component().dataStore().data.map { it[AppearanceSettingsViewModel.folderBackGestureKey] ?: false }.distinctUntilChanged().collect {
                folderBackOn = it
                refreshBreadcrumbs()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchScreenJobs(this)
        refreshTabs()
        refreshContent()
    }

    fun updateSongs(sorted: List<Song>) {
        songs = sorted
        refreshContent()
    }

    // Rebuilds the tab buttons in the row of the navigation style; a long press moves a tab left,
    // hides it, or shows every tab again.
    private fun refreshTabs() {
        val b = binding ?: return
        b.tabContainer.removeAllViews()
        b.compactTabContainer.removeAllViews()
        b.compactCurrentTab.text = currentTab.id
        tabs.forEachIndexed { index, tab ->
            val button = MaterialButton(requireContext())
            button.text = tab.id
            button.setOnClickListener { viewModel.selectTab(tab) }
            button.setOnLongClickListener { showTabMenu(button, index, tab); true }
            (if (compact) b.compactTabContainer else b.tabContainer).addView(button)
        }
    }

    // [tab] at [index] of the shown tabs (-1 when hidden) moves left, hides, or every tab shows again.
    private fun showTabMenu(anchor: View, index: Int, tab: LibraryTab) {
        val menu = PopupMenu(requireContext(), anchor)
        menu.menu.add(0, 0, 0, R.string.libfrag_tab_move_left).isEnabled = index > 0
        menu.menu.add(0, 1, 1, R.string.libfrag_tab_hide).isEnabled = index >= 0 && tabs.size > 1
        menu.menu.add(0, 2, 2, R.string.libfrag_tab_show_all)
        menu.setOnMenuItemClickListener { item ->
            val order = tabs.toMutableList()
            when (item.itemId) {
                0 -> { order.removeAt(index); order.add(index - 1, tab) }
                1 -> order.removeAt(index)
                else -> { order.clear(); order.addAll(LibraryTab.entries) }
            }
            viewModel.saveTabOrder(order.map { it.id })
            true
        }
        menu.show()
    }

    fun onCompactChanged(isCompact: Boolean) {
        val b = binding ?: return
        compact = isCompact
        b.normalNavigation.visibility = if (isCompact) View.GONE else View.VISIBLE
        b.compactNavigation.visibility = if (isCompact) View.VISIBLE else View.GONE
        refreshTabs()
    }

    private fun showSortMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        sortOptions.forEachIndexed { i, _ -> menu.menu.add(0, i, i, getString(R.string.libfrag_sort_option, i + 1)) }
        menu.setOnMenuItemClickListener { viewModel.selectSortOption(sortOptions[it.itemId]); true }
        menu.show()
    }

    private fun addRow(text: String, onLongClick: (() -> Unit)? = null, onClick: (() -> Unit)? = null) {
        val row = TextView(requireContext())
        row.text = text
        if (onClick != null) row.setOnClickListener { onClick() }
        if (onLongClick != null) row.setOnLongClickListener { onLongClick(); true }
        binding?.contentContainer?.addView(row)
    }

    fun refreshContent() {
        val b = binding ?: return
        b.contentContainer.removeAllViews()
        when (currentTab) {
            LibraryTab.SONGS -> songs.forEach { song ->
                val text = getString(R.string.libfrag_song_row, song.title, song.displayArtist)
                val selected = song.id in selection.selectedSongIds.value
                addRow(if (selected) getString(R.string.libfrag_selected_row, text) else text, { selection.toggleSongSelection(song) }) {
                    playerViewModel.playSong(songs, song, currentTab.id)
                }
            }
            // An album or an artist opens its page.
            LibraryTab.ALBUMS -> viewModel.selectionIndex.value.forEach {
                addRow(getString(R.string.libfrag_song_row, it.album, it.displayArtist)) { startActivity(AlbumDetailActivity.createIntent(requireContext(), it.albumId)) }
            }
            LibraryTab.ARTISTS -> viewModel.selectAll.value.forEach { addRow(it.displayArtist) { startActivity(ArtistDetailActivity.createIntent(requireContext(), it.artistId)) } }
            LibraryTab.PLAYLISTS -> {
                getPlaylistViewModel().uiState.value.shebas
                    .forEach { addRow(getString(R.string.libfrag_playlist_row, it.name, it.songIds.size)) { startActivity(PlaylistDetailActivity.createIntent(requireContext(), it.id)) } }
            }
            LibraryTab.FOLDERS -> {
                val state = viewModel.libraryState.value
                (state.folder?.subFolders ?: state.folders).forEach { folder ->
                    // A long press plays the folder as a playlist.
                    addRow(getString(R.string.libfrag_folder_row, folder.name, folder.totalSongCount), {
                        startActivity(PlaylistDetailActivity.createIntent(requireContext(), "folder_playlist:" + Uri.encode(folder.path)))
                    }) { viewModel.openFolder(folder.path) }
                }
                // A song plays the open folder's songs from it, as the library holds them.
                val library = viewModel.queueState.value.associateBy { it.id }
                val folderSongs = viewModel.sortFolderSongs(state.folder?.songs ?: emptyList()).mapNotNull { library[it.id] }
                folderSongs.forEach { song -> addRow(song.title) { playerViewModel.playSong(folderSongs, song, state.folder?.name.orEmpty()) } }
            }
            LibraryTab.LIKED -> viewModel.createSectionHeader.value.let { liked ->
                liked.forEach { song -> addRow(getString(R.string.libfrag_song_row, song.title, song.displayArtist)) { playerViewModel.playSong(liked, song, currentTab.id) } }
            }
        }
        val count = b.contentContainer.childCount
        val selected = selection.selectedSongIds.value.size
        // The liked tab's action shuffles its songs, the playlists tab's makes a new playlist; elsewhere it shares the selected songs.
        val liked = currentTab == LibraryTab.LIKED
        val playlists = currentTab == LibraryTab.PLAYLISTS
        b.primaryAction.visibility = if (playlists || (if (liked) count > 0 else selected > 0)) View.VISIBLE else View.GONE
        b.primaryAction.text = when {
            playlists -> getString(R.string.playlist_creation_new)
            liked -> getString(R.string.libfrag_shuffle)
            else -> getString(R.string.libfrag_share_zip, selected)
        }
        b.compactCurrentTab.text = currentTab.id
        b.itemCount.text = getString(R.string.libfrag_item_count, count)
        b.emptyState.visibility = if (count == 0) View.VISIBLE else View.GONE
        b.libraryRefresh.isRefreshing = false
    }

    // The folders tab shows its storage choice (the listed one checked) and the path from the
    // storage root to the open folder; a tap on a part opens that folder.
    fun refreshBreadcrumbs() {
        val b = binding ?: return
        b.breadcrumbContainer.removeAllViews()
        b.breadcrumbScroll.visibility = if (currentTab == LibraryTab.FOLDERS) View.VISIBLE else View.GONE
        b.folderSourceRow.visibility = b.breadcrumbScroll.visibility
        val storage = viewModel.libraryState.value.storageType
        b.internalSourceButton.isChecked = storage == StorageType2.INTERNAL
        b.sdSourceButton.isChecked = storage == StorageType2.SD_CARD
        folderBack.isEnabled = folderBackOn && currentTab == LibraryTab.FOLDERS && viewModel.libraryState.value.folderPath != null
        val root = viewModel.libraryState.value.rootPath.ifEmpty { Environment.getExternalStorageDirectory().path }
        val crumbs = mutableListOf(root to getString(R.string.libfrag_folder_root))
        viewModel.libraryState.value.folderPath?.removePrefix(root)?.split('/')?.filter { it.isNotEmpty() }?.forEach { part ->
            crumbs.add("${crumbs.last().first}/$part" to part)
        }
        crumbs.forEachIndexed { i, (path, name) ->
            val crumb = TextView(requireContext())
            crumb.text = if (i == 0) name else getString(R.string.libfrag_breadcrumb, name)
            crumb.setOnClickListener { viewModel.openFolder(path) }
            b.breadcrumbContainer.addView(crumb)
        }
    }

    // The sync row shows while the library syncs, with the scan's count once it scans.
    fun onSyncProgress(isSyncing: Boolean, progress: ScanProgress) {
        val b = binding ?: return
        b.syncState.visibility = if (isSyncing) View.VISIBLE else View.GONE
        b.syncStatus.text = if (progress.active) {
            getString(R.string.libfrag_sync_progress, progress.current, progress.total)
        } else {
            getString(R.string.cloud_sync_status_syncing_library)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.detachScope()
        binding = null
    }
}

internal suspend fun tabSelectionLauncher(fragment: LibraryFragment) {
    TabSelectionLauncher(fragment).launch()
}

internal suspend fun tabsCombineLauncher(fragment: LibraryFragment) {
    TabsCombineLauncher(fragment).launch()
}

internal suspend fun pinnedStateLambda(fragment: LibraryFragment) {
    PinnedStateLambda(fragment).launch()
}

internal suspend fun libraryStateLambda(fragment: LibraryFragment) {
    LibraryStateLambda(fragment).launch()
}

// The sort button offers the selected tab's orders.
internal suspend fun sortLauncher(fragment: LibraryFragment) {
    SortOptionsFlow(fragment.getLibraryViewModel().createPlaylistFromSongs).collect { fragment.sortOptions = it }
}

// The songs tab lists the library's songs in the chosen order.
internal suspend fun searchLauncher(fragment: LibraryFragment) {
    combine(fragment.viewModel.queueState, fragment.viewModel.sortKeyState) { queue, _ -> queue }.collect {
        fragment.songs = it
        loadSongs(fragment)
    }
}

internal suspend fun selectAllLauncher(fragment: LibraryFragment) {
    fragment.observeSyncProgress()
}

// The playlists are read again whenever the library changes.
internal suspend fun contextMenuLauncher(fragment: LibraryFragment) {
    fragment.viewModel.queueState.collect { fragment.getPlaylistViewModel().refresh() }
}
