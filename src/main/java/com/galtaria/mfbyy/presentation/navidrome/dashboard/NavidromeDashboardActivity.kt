/*
 * Builds a dashboard screen that wires three buttons to a sync view model and, while the screen is
 * started, collects five flows to update the login button, refresh button, progress bar, status
 * text, server line and a list of playlist rows. The login flow and the syncing flow both decide
 * whether refresh is enabled, sharing a local flag and the progress bar's visibility. The playlist
 * list is rebuilt in full on each emission.
 */
package com.galtaria.mfbyy.presentation.navidrome.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.presentation.navidrome.auth.NavidromeLoginActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.NavidromeDashboardBinding
import unnamed.NavidromeSyncViewModel

@AndroidEntryPoint
class NavidromeDashboardActivity : Hilt_NavidromeDashboardActivity() {

    private val viewModel: NavidromeSyncViewModel by viewModels()
    /**
     * Assigned in onCreate before any listener or collector can read it.
     */
    private lateinit var binding: NavidromeDashboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NavidromeDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }
        binding.refreshButton.setOnClickListener { viewModel.enqueueSyncAll() }
        // Logs out only until the first login-state emission replaces this listener.
        binding.actionButton.setOnClickListener { viewModel.logout() }

        lifecycleScope.launch {
            // Collectors are cancelled on stop and relaunched on start, so each start resets
            // loggedInNow to false until the login flow emits again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Shared by the login and syncing collectors; both run on the main thread, so each
                // can read the other's latest result.
                var loggedInNow = false
                launch {
                    viewModel.syncStatus.collect { isLoggedIn ->
                        binding.actionButton.text = if (isLoggedIn) "Logout" else "Login"
                        // This replaces the action listener set before collection starts, so after
                        // the first emission the button either logs out or opens the login screen,
                        // depending on the latest value.
                        binding.actionButton.setOnClickListener {
                            if (isLoggedIn) {
                                viewModel.logout()
                            } else {
                                startActivity(Intent(this@NavidromeDashboardActivity, NavidromeLoginActivity::class.java))
                            }
                        }
                        // Refresh is enabled only while logged in and no sync is in progress.
                        loggedInNow = isLoggedIn
                        binding.refreshButton.isEnabled = isLoggedIn && binding.progressBar.visibility != View.VISIBLE
                    }
                }

                launch {
                    viewModel.isSyncing.collect { isSyncing ->
                        binding.progressBar.visibility = if (isSyncing) View.VISIBLE else View.GONE
                        // For example, syncing false with loggedInNow true enables refresh, while
                        // syncing true disables it whatever the login state.
                        binding.refreshButton.isEnabled = !isSyncing && loggedInNow
                    }
                }

                launch {
                    viewModel.progress.collect { progress ->
                        binding.progressBar.isIndeterminate = progress == null
                        if (progress != null) {
                            binding.progressBar.progress = (progress * 100).toInt()
                        }
                    }
                }

                launch {
                    viewModel.statusMessage.collect { message ->
                        binding.statusText.text = message ?: ""
                    }
                }

                launch {
                    viewModel.syncState.collect { state ->
                        binding.serverInfoText.text = listOf(viewModel.getServerName(), viewModel.getServer())
                            .joinToString(" · ")
                        // Clearing first keeps rows from piling up when the list is emitted again.
                        binding.playlistContainer.removeAllViews()
                        state.forEach { playlist ->
                            val row = TextView(this@NavidromeDashboardActivity).apply {
                                text = "${playlist.name} · ${playlist.songCount} songs"
                                textSize = 16f
                                // These padding values are in pixels, not density-independent
                                // units.
                                setPadding(8, 16, 8, 16)
                                // Tapping a row queues a sync for just that playlist's id.
                                setOnClickListener { viewModel.enqueueSyncPlaylist(playlist.id) }
                            }
                            binding.playlistContainer.addView(row)
                        }
                    }
                }
            }
        }
    }
}
