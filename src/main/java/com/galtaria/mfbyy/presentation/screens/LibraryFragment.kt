package com.galtaria.mfbyy.presentation.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.worker.ScanProgress
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import unnamed.FragmentLibraryBinding
import unnamed.HiltFragment
import unnamed.LibraryTab
import unnamed.LibraryViewModel
import unnamed.MainViewModel
import unnamed.MusicLibraryViewModel

/** The library tab: one list per tab (songs, albums, artists, playlists, folders, liked). */
class LibraryFragment : HiltFragment() {
    private var binding: FragmentLibraryBinding? = null
    val viewModel: MusicLibraryViewModel by viewModels(
        extrasProducer = LibraryFragmentExtrasProducer(null, this),
        factoryProducer = LibraryFragmentFactoryProducer(this)
    )
    private val libraryViewModel: LibraryViewModel by viewModels()
    // The host's library sync, whose state the sync row shows.
    internal val syncViewModel: MainViewModel by activityViewModels()
    var tabs: List<LibraryTab> = LibraryTab.entries
    var currentTab: LibraryTab = LibraryTab.SONGS
    var songs: List<Song> = emptyList()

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
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.queueState.collect { queue ->
                songs = queue
                loadSongs(this@LibraryFragment)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sortKeyState.collect { loadSongs(this@LibraryFragment) }
        }
        viewLifecycleOwner.lifecycleScope.launch { observeSyncProgress() }
        viewLifecycleOwner.lifecycleScope.launch { PinnedStateLambda(this@LibraryFragment).launch() }
        refreshTabs()
        refreshContent()
    }

    fun updateSongs(sorted: List<Song>) {
        songs = sorted
        refreshContent()
    }

    private fun refreshTabs() {
        val b = binding ?: return
        b.tabContainer.removeAllViews()
        tabs.forEach { tab ->
            val button = MaterialButton(requireContext())
            button.text = tab.id
            button.setOnClickListener {
                currentTab = tab
                refreshContent()
            }
            b.tabContainer.addView(button)
        }
    }

    fun refreshContent() {
        val b = binding ?: return
        b.contentContainer.removeAllViews()
        val rows = if (currentTab == LibraryTab.SONGS) songs else emptyList()
        rows.forEach { song ->
            val row = TextView(requireContext())
            row.text = getString(R.string.libfrag_song_row, song.title, song.displayArtist)
            b.contentContainer.addView(row)
        }
        b.itemCount.text = getString(R.string.libfrag_item_count, rows.size)
        b.emptyState.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        b.libraryRefresh.isRefreshing = false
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
