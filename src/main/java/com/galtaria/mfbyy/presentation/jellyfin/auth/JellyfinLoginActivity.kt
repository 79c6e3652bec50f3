/*
 * Jellyfin sign-in screen drawn with Compose. LoginViewModel2 comes from the factory the Hilt base
 * class supplies and is handed to JellyfinLoginContent inside MaterialTheme. The content's back
 * action finishes this activity.
 */
package com.galtaria.mfbyy.presentation.jellyfin.auth

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import unnamed.JellyfinLoginContent
import unnamed.LoginViewModel2

/** Signs in to a Jellyfin server (address, user, password); closes once signed in. */
class JellyfinLoginActivity : Hilt_JellyfinLoginActivity() {
    private val viewModel: LoginViewModel2 by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                JellyfinLoginContent(viewModel, onBack = { finish() })
            }
        }
    }
}
