package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class SmoothCornersAdapter(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // The toggle value is forwarded as given, with no check here.
    viewModel.setUseSmoothCorners(value)
  }
}
