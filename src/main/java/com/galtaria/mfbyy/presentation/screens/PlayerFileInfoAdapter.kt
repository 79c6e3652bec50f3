package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class PlayerFileInfoAdapter(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // Hands the Boolean straight to the view model, with no conversion.
    viewModel.setShowPlayerFileInfo(value)
  }
}
