/*
 * Collects the server address, user name and password and passes them to SignInViewModel.signIn.
 * It mirrors the view model's state flow onto the screen: a spinner and a disabled button while
 * loading, the error message when there is one, and on success the dashboard replaces this screen.
 */
package com.galtaria.mfbyy.presentation.navidrome.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity
import kotlinx.coroutines.launch
import unnamed.NavidromeLoginBinding
import unnamed.SignInViewModel
import unnamed.UiState2

/** Signs in to a Navidrome server with its address, user and password, then opens the dashboard. */
class NavidromeLoginActivity : Hilt_NavidromeLoginActivity() {
    /**
     * viewModels() uses the default factory, which the Hilt base class replaces with its activity
     * factory.
     */
    private val viewModel: SignInViewModel by viewModels()
    private lateinit var binding: NavidromeLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NavidromeLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.signInButton.setOnClickListener {
            // The user name and server address are trimmed; the password is passed as typed,
            // spaces included.
            viewModel.signIn(
                binding.usernameInput.text.toString().trim(),
                binding.passwordInput.text.toString(),
                binding.serverUrlInput.text.toString().trim()
            )
        }

        lifecycleScope.launch {
            // Collection stops when the screen leaves STARTED and begins again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    binding.progressBar.visibility = if (state is UiState2.Loading) View.VISIBLE else View.GONE
                    binding.signInButton.isEnabled = state !is UiState2.Loading
                    binding.errorText.text = (state as? UiState2.Error)?.message ?: ""
                    if (state is UiState2.Success) {
                        startActivity(Intent(this@NavidromeLoginActivity, NavidromeDashboardActivity::class.java))
                        // finish takes the login screen off the back stack, so Back from the
                        // dashboard does not return here.
                        finish()
                    }
                }
            }
        }
    }
}
