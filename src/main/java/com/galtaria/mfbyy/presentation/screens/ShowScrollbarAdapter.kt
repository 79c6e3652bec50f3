package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class ShowScrollbarAdapter(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // Forwards the toggle value unchanged; no validation happens in this adapter.
    viewModel.setShowScrollbar(value)
  }
}
