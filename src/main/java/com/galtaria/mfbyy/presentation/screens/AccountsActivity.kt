/*
 * Shows the user's linked music-service accounts and lets them open, log out of, or connect each
 * one. onCreate inflates the layout, then collects the view model's UI state while the screen is
 * at least started. Each emission calls render, which rebuilds both lists from scratch. Connected
 * accounts become cards: Open routes to a per-service dashboard and Logout calls back into the
 * view model. Disconnected services become Connect buttons that start the matching login screen.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.presentation.gdrive.auth.GDriveLoginActivity
import com.galtaria.mfbyy.presentation.gdrive.dashboard.GDriveDashboardActivity
import com.galtaria.mfbyy.presentation.jellyfin.auth.JellyfinLoginActivity
import com.galtaria.mfbyy.presentation.jellyfin.dashboard.JellyfinDashboardActivity
import com.galtaria.mfbyy.presentation.navidrome.auth.NavidromeLoginActivity
import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity
import com.galtaria.mfbyy.presentation.netease.auth.NeteaseLoginActivity
import com.galtaria.mfbyy.presentation.netease.dashboard.NeteaseDashboardActivity
import com.galtaria.mfbyy.presentation.qqmusic.auth.QqMusicLoginActivity
import com.galtaria.mfbyy.presentation.qqmusic.dashboard.QqMusicDashboardActivity
import kotlinx.coroutines.launch
import unnamed.AccountsFragmentBinding
import unnamed.AccountsUiState
import unnamed.AccountsViewModel
import unnamed.ServiceType
import java.util.Locale

class AccountsActivity : Hilt_AccountsActivity() {
    private lateinit var binding: AccountsFragmentBinding
    private val viewModel: AccountsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccountsFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity stops and restarts it on
            // start, so render never touches views while stopped and the latest state is rendered
            // again on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    render(state)
                }
            }
        }
    }

    /**
     * Both containers are cleared before views are added, so repeated emissions don't stack
     * duplicate cards. Example: 2 connected accounts and 3 disconnected services give "2 connected
     * · 3 available".
     */
    private fun render(state: AccountsUiState) {
        binding.accountsStatus.text =
            "${state.connectedAccounts.size} connected · ${state.disconnectedServices.size} available"

        binding.accountsConnected.removeAllViews()
        state.connectedAccounts.forEach { account ->
            binding.accountsConnected.addView(
                createAccountCard(
                    title = account.title,
                    summary = "${account.subtitle}\n${account.detail}",
                    logoutEnabled = account.isLoggingOut
                ) { openDashboard(account.service) }.apply {
                    // The Logout button is added after the card's title, summary and Open button,
                    // so it sits last in the vertical card.
                    addView(
                        Button(context).apply {
                            text = if (account.isLoggingOut) "Logging out…" else "Logout"
                            // While a logout is in progress, both this button and the card's Open
                            // button are disabled, which blocks repeated taps.
                            isEnabled = !account.isLoggingOut
                            setOnClickListener { viewModel.logout(account.service) }
                        }
                    )
                }
            )
        }

        binding.accountsDisconnected.removeAllViews()
        state.disconnectedServices.forEach { service ->
            binding.accountsDisconnected.addView(
                Button(this).apply {
                    text = "Connect ${serviceDisplayName(service)}"
                    setOnClickListener { launchLogin(service) }
                }
            )
        }
    }

    private fun launchLogin(service: ServiceType) {
        // The when is used as an expression over an enum with no else, so it must cover every
        // ServiceType; a new enum value fails compilation here until it gets a login screen.
        val target = when (service) {
            ServiceType.GOOGLE_DRIVE -> GDriveLoginActivity::class.java
            ServiceType.NETEASE -> NeteaseLoginActivity::class.java
            ServiceType.QQ_MUSIC -> QqMusicLoginActivity::class.java
            ServiceType.NAVIDROME -> NavidromeLoginActivity::class.java
            ServiceType.JELLYFIN -> JellyfinLoginActivity::class.java
        }
        startActivity(Intent(this, target))
    }

    private fun openDashboard(service: ServiceType) {
        when (service) {
            ServiceType.GOOGLE_DRIVE -> GDriveDashboardActivity::class.java
            ServiceType.NETEASE -> NeteaseDashboardActivity::class.java
            ServiceType.QQ_MUSIC -> QqMusicDashboardActivity::class.java
            ServiceType.NAVIDROME -> NavidromeDashboardActivity::class.java
            ServiceType.JELLYFIN -> JellyfinDashboardActivity::class.java
            else -> {
                launchLogin(service)
                return
            }
        }.also { clazz ->
            startActivity(Intent(this, clazz))
        }
    }

    /**
     * logoutEnabled only controls the Open button, which is disabled when it is true.
     */
    private fun createAccountCard(
        title: String,
        summary: String,
        logoutEnabled: Boolean,
        onOpen: () -> Unit
    ): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are raw pixels, not dp.
            setPadding(0, 12, 0, 12)

            addView(TextView(context).apply {
                text = title
                textSize = 18f
            })
            addView(TextView(context).apply {
                text = summary
            })
            addView(Button(context).apply {
                text = "Open"
                isEnabled = !logoutEnabled
                setOnClickListener { onOpen() }
            })
        }
    }

    private fun serviceDisplayName(service: ServiceType): String {
        val locale = Locale.ROOT
        // Derives a label from the enum name: GOOGLE_DRIVE becomes "google drive" and then "Google
        // drive", since only the first character is capitalized. Locale.ROOT keeps the casing
        // independent of the device language.
        return service.name.lowercase(locale).replace('_', ' ').replaceFirstChar { c ->
            c.uppercase(locale)
        }
    }
}
