/*
 * Shows a dashboard that lists playlists from a view model and lets the user sync, log in or out,
 * and open a playlist. onCreate inflates the layout, wires the buttons, and then collects four
 * view-model flows while the activity is started. Each flow feeds one render method. The auth and
 * loading flows may emit in either order, so both handlers recompute whether sync is enabled from
 * the shared loggedInNow flag and the progress bar's visibility. Clicks go to the view model,
 * except login, which starts JellyfinLoginActivity.
 */
package com.galtaria.mfbyy.presentation.jellyfin.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.databinding.ActivityJellyfinDashboardBinding
import com.galtaria.mfbyy.presentation.jellyfin.auth.JellyfinLoginActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.PlaylistEntity2 as PlaylistEntity

@AndroidEntryPoint
class JellyfinDashboardActivity : Hilt_JellyfinDashboardActivity() {
    private val viewModel: JellyfinDashboardViewModel by viewModels()

    private lateinit var binding: ActivityJellyfinDashboardBinding
    private var loggedInNow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJellyfinDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener({view -> onBackClick(view)})
        binding.syncButton.setOnClickListener({view -> onSyncClick(view)})
        // Until the auth state first emits, this button logs out; updateAuthButton then replaces
        // the listener.
        binding.authButton.setOnClickListener({ view -> onLogoutClick(view) }) // default click function

        lifecycleScope.launch {
            // Collection runs only while the activity is at least started, is cancelled on stop,
            // and is relaunched on each return to started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.authState.collect(::updateAuthButton) }
                launch { viewModel.loading.collect(::setLoading) }
                launch { viewModel.title.collect(::setTitle) }
                launch { viewModel.servers.collect(::renderServers) }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onLogoutClick(view: View) {
        viewModel.logout()
    }

    private fun onSyncClick(view: View) {
        viewModel.sync()
    }

    private fun onItemClick(playlist: PlaylistEntity, view: View) {
        viewModel.openPlaylist(playlist.playlistId)
    }

    private fun onAuthClick(isLoggedIn: Boolean, view: View) {
        if (isLoggedIn)
            viewModel.logout()
        else
            startActivity(Intent(this, JellyfinLoginActivity::class.java))
    }

    private fun renderServers(playlists: List<PlaylistEntity>) {
        // For server "Home" and user "u1" this reads "Home · u1".
        binding.userInfo.text = listOf(viewModel.serverName, viewModel.userName).joinToString(" · ")
        // Clearing first stops a re-emitted list from adding a second copy of each row.
        binding.serverList.removeAllViews()
        for (playlist in playlists) {
            val itemView = TextView(this).apply {
                text = "${playlist.name} · ${playlist.songCount} songs"
                textSize = 16f
                // These values are pixels, not dp.
                setPadding(8, 16, 8, 16)
                setOnClickListener({ view -> onItemClick(playlist, view) })
            }
            binding.serverList.addView(itemView)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Reads loggedInNow because the auth flow may have emitted before this one.
        binding.syncButton.isEnabled = !isLoading && loggedInNow
    }

    private fun setTitle(title: String?) {
        binding.titleText.text = title ?: ""
    }

    private fun updateAuthButton(isLoggedIn: Boolean) {
        binding.authButton.text = if (isLoggedIn)
            "Logout"
        else
            "Login"
        // The listener captures this emission's value, so it is rebound on each new auth state.
        binding.authButton.setOnClickListener { view -> onAuthClick(isLoggedIn, view) }

        // Sync is enabled only while logged in and nothing is loading.
        loggedInNow = isLoggedIn
        // The progress bar's visibility stands in for the loading state here.
        binding.syncButton.isEnabled = isLoggedIn && binding.progress.visibility != View.VISIBLE
    }
}
