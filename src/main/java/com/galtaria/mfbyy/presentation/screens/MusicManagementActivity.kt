package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.BackupSettingsStore
import unnamed.MainViewModel
import unnamed.PlayerViewModel2
import unnamed.SettingsUiState
import coil.Coil
import coil.request.ImageRequest

/**
 * Music management: the library's songs and its rescan (with the scan's progress, and a toast when the rescan asked for
 * here has ended), the accounts of the online sources, the folders left out of the library (each can be let in again)
 * and the now-playing bar. CollectorLaunchLoop binds the view models to the screen.
 */
class MusicManagementActivity : Hilt_MusicManagementActivity() {

    lateinit var settingsStore: BackupSettingsStore

    private lateinit var binding: MusicManagementBinding
    private val mainViewModel: MainViewModel by viewModels()
    private val playerViewModel: PlayerViewModel2 by viewModels()

    /** A rescan was asked for here, and whether it has been seen running: only its end shows the "sync finished" toast. */
    private var syncRequested = false
    private var syncBusy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_category_music_management_title)
        binding = MusicManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.primaryButton.setOnClickListener {
            syncRequested = true
            Toast.makeText(this, R.string.settings_toast_full_rescan_started, Toast.LENGTH_SHORT).show()
            mainViewModel.refreshLibrary()
        }
        binding.secondaryButton.setOnClickListener { startActivity(Intent(this, AccountsActivity::class.java)) }
        binding.nowPlayingBar.setOnClickListener { startActivity(Intent(this, PlayerActivity::class.java)) }
        binding.miniPlayer.previousButton.setOnClickListener { playerViewModel.skipToPrevious() }
        binding.playPauseButton.setOnClickListener { playerViewModel.togglePlayPause() }
        binding.miniPlayer.nextButton.setOnClickListener { playerViewModel.skipToNext() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                with(CollectorLaunchLoop(this@MusicManagementActivity)) { launchCollectors() }
            }
        }
    }

    private fun renderSettings(state: SettingsUiState) {
        val list = binding.folderList
        list.removeAllViews()
        list.addView(TextView(this).apply {
            text = getString(if (state.blockedFolders.isEmpty()) R.string.music_management_no_blocked_folders else R.string.music_management_blocked_folders)
        })
        state.blockedFolders.sorted().forEach { path ->
            list.addView(TextView(this).apply { text = path })
            list.addView(Button(this).apply {
                text = getString(R.string.music_management_unblock)
                setOnClickListener { unblock(state, path) }
            })
        }
    }

    private fun unblock(state: SettingsUiState, path: String) {
        lifecycleScope.launch { settingsStore.saveFolderFilters(state.includedFolders, state.blockedFolders - path) }
    }

    /** Shows how many songs the library holds now. */
    private fun refreshLibrary() {
        lifecycleScope.launch {
            val count = mainViewModel.songs().first().size
            binding.libraryText.text = resources.getQuantityString(R.plurals.library_song_count, count, count)
        }
    }

    private fun updateArtwork(song: Song) {
        Coil.imageLoader(this).enqueue(
            ImageRequest.Builder(this)
                .data(song.albumArtUriString?.takeUnless { it.isBlank() })
                .placeholder(R.drawable.rounded_music_note_24)
                .error(R.drawable.rounded_music_note_24)
                .target(binding.miniPlayer.artworkImage)
                .build()
        )
    }

    /** The screen's parts as CollectorLaunchLoop reaches them. */
    companion object {
        fun mainViewModel(activity: MusicManagementActivity) = activity.mainViewModel
        fun eventViewModel(activity: MusicManagementActivity) = activity.playerViewModel
        fun playerViewModel(activity: MusicManagementActivity) = activity.playerViewModel
        fun binding(activity: MusicManagementActivity) = activity.binding
        fun renderSettings(activity: MusicManagementActivity, state: SettingsUiState) = activity.renderSettings(state)
        fun refreshLibrary(activity: MusicManagementActivity) = activity.refreshLibrary()
        fun updateArtwork(activity: MusicManagementActivity, song: Song) = activity.updateArtwork(song)
        fun isSyncRequested(activity: MusicManagementActivity) = activity.syncRequested
        fun setSyncRequested(activity: MusicManagementActivity, value: Boolean) { activity.syncRequested = value }
        fun isSyncBusy(activity: MusicManagementActivity) = activity.syncBusy
        fun setSyncBusy(activity: MusicManagementActivity, value: Boolean) { activity.syncBusy = value }
    }
}
