package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class ImmersiveLyricsAdapter(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
  /**
   * The Boolean reaches the view model unchanged; nothing is converted here.
   */
  override fun invoke(value: Boolean) {
    viewModel.setImmersiveLyricsEnabled(value)
  }
}
