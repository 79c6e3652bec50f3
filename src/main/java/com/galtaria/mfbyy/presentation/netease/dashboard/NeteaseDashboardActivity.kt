/*
 * Shows a dashboard whose button labels, loading indicator, title, info text and tappable list of
 * playlist rows all follow flows from the view model. onCreate inflates the layout, wires the
 * buttons, then collects four flows in parallel while the screen is started. Button handlers only
 * forward to view model actions or start the login screen.
 */
package com.galtaria.mfbyy.presentation.netease.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.presentation.netease.auth.NeteaseLoginActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.ActivityNeteaseDashboardBinding
import unnamed.NeteaseDashboardViewModel
import unnamed.PlaylistEntity

@AndroidEntryPoint
class NeteaseDashboardActivity : Hilt_NeteaseDashboardActivity() {
    private lateinit var binding: ActivityNeteaseDashboardBinding
    private val viewModel: NeteaseDashboardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNeteaseDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.logoutButton.setOnClickListener { onLogoutClicked(it) }
        // This refresh listener is temporary; the first loginState emission replaces it with one
        // that routes through onAuthClicked.
        binding.authButton.setOnClickListener { onRefreshClicked(it) }

        lifecycleScope.launch {
            // Collectors are cancelled when the activity stops and relaunched on start, so each
            // flow is resubscribed on every return to the foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loginState.collect { loggedIn ->
                        binding.authButton.text = if (loggedIn) "Refresh" else "Login"
                        // The listener is rebuilt on every emission so that it captures the
                        // current loggedIn value.
                        binding.authButton.setOnClickListener { onAuthClicked(loggedIn, it) }
                        if (!loggedIn) {
                            // The logout button's enabled state is also written by the loading
                            // collector, so the later emission of the two decides it.
                            binding.logoutButton.isEnabled = false
                        }
                    }
                }
                launch {
                    viewModel.loading.collect { loading ->
                        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
                        binding.logoutButton.isEnabled = !loading
                    }
                }
                launch {
                    viewModel.title.collect { title ->
                        binding.titleText.text = title ?: ""
                    }
                }
                launch {
                    viewModel.songs.collect { list ->
                        binding.infoText.text = viewModel.info ?: ""
                        // Clearing first keeps rows from piling up across emissions; the container
                        // always mirrors the latest list.
                        binding.songsContainer.removeAllViews()
                        list.forEach { item ->
                            val row = TextView(this@NeteaseDashboardActivity)
                            // For example, a playlist named Mix with trackCount 12 shows as "Mix ·
                            // 12 songs".
                            row.text = "${item.name} · ${item.trackCount} songs"
                            row.textSize = 16f
                            row.setPadding(8, 16, 8, 16)
                            row.setOnClickListener { onSongClicked(item, it) }
                            binding.songsContainer.addView(row)
                        }
                    }
                }
            }
        }
    }

    private fun onCloseClicked(view: View) {
        // Close the dashboard
        finish()
    }

    private fun onRefreshClicked(view: View) {
        viewModel.refresh()
    }

    private fun onLogoutClicked(view: View) {
        viewModel.logout()
    }

    private fun onSongClicked(songs: PlaylistEntity, view: View) {
        viewModel.openPlaylist(songs.id)
    }

    /**
     * loggedIn is the value captured when the listener was set, not looked up at click time.
     */
    private fun onAuthClicked(loggedIn: Boolean, @Suppress("UNUSED_PARAMETER") view: View) {
        if (loggedIn) {
            viewModel.refresh()
        } else {
            // Open the login screen
            startActivity(Intent(this, NeteaseLoginActivity::class.java))
        }
    }
}
