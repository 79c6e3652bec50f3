package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class NavBarCompactModeAdapter(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // Forwards the toggle value unchanged; this adapter does no validation.
    viewModel.setNavBarCompactMode(value)
  }
}
