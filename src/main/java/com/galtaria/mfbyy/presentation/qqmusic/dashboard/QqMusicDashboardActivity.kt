/*
 * Shows a dashboard that reflects login status, sync progress and playlists from a view model, and
 * passes taps on buttons and playlist rows back to it. While the activity is at least started,
 * three coroutines collect auth state, sync state and playlists. They share a local flag so that
 * refresh is enabled only when the user is logged in and no sync is running. Collection stops when
 * the activity stops and restarts when it starts again.
 */
package com.galtaria.mfbyy.presentation.qqmusic.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.presentation.qqmusic.auth.QqMusicLoginActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.FragmentQqMusicDashboardBinding

@AndroidEntryPoint
class QqMusicDashboardActivity : Hilt_QqMusicDashboardActivity() {
    private lateinit var binding: FragmentQqMusicDashboardBinding
    private val viewModel: DashboardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentQqMusicDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener { finish() }
        binding.refresh.setOnClickListener { viewModel.sync() }
        // The auth collector replaces this listener on its first emission with one that either
        // logs out or opens the login screen.
        binding.logout.setOnClickListener { viewModel.logout() }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This resets to false on each restart, so refresh stays disabled until auth state
                // emits. Both collectors run on lifecycleScope's main dispatcher.
                var loggedInNow = false
                launch {
                    viewModel.authState.collect { loggedIn ->
                        binding.logout.text = if (loggedIn) "Logout" else "Login"
                        binding.logout.setOnClickListener {
                            if (loggedIn) viewModel.logout()
                            else startActivity(Intent(this@QqMusicDashboardActivity, QqMusicLoginActivity::class.java))
                        }
                        // Refresh is enabled only while logged in and no sync is in progress.
                        loggedInNow = loggedIn
                        // Progress visibility stands in for "syncing" here, so this depends on the
                        // last value the state collector wrote.
                        binding.refresh.isEnabled = loggedIn && binding.progress.visibility != View.VISIBLE
                    }
                }

                launch {
                    viewModel.state.collect { state ->
                        binding.progress.visibility =
                            if (state is DashboardState.Syncing) View.VISIBLE else View.GONE
                        // Syncing with loggedInNow true disables refresh, and Success with
                        // loggedInNow false also disables it.
                        binding.refresh.isEnabled = state !is DashboardState.Syncing && loggedInNow
                        binding.status.text = when (state) {
                            is DashboardState.Success -> state.message
                            is DashboardState.Error -> state.message
                            is DashboardState.Syncing -> "Syncing…"
                            DashboardState.Idle -> ""
                        }
                    }
                }

                launch {
                    viewModel.playlists.collect { playlists ->
                        binding.account.text = viewModel.accountName ?: ""
                        // Rows are rebuilt from scratch so that removed playlists disappear.
                        binding.list.removeAllViews()

                        playlists.forEach { pl ->
                            val row = TextView(this@QqMusicDashboardActivity).apply {
                                text = "${pl.name} · ${pl.songCount} songs"
                                textSize = 16f
                                // These padding values are raw pixels, not dp.
                                setPadding(8, 16, 8, 16)
                                setOnClickListener { viewModel.selectPlaylist(pl.id) }
                            }
                            binding.list.addView(row)
                        }
                    }
                }
            }
        }
    }
}
