package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class DisableBlurAllOverAdapter(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
  /**
   * Forwards the toggle value as given; no check happens here.
   */
  override fun invoke(value: Boolean) {
    viewModel.setDisableBlurAllOver(value)
  }
}
