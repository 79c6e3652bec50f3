package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsViewModel

private class CarouselStyleAdapter(private val viewModel: SettingsViewModel) : (String) -> Unit {
  override fun invoke(value: String) {
    // No check of the string happens here; it reaches the view model unchanged.
    applyCarouselStyle(value)
  }

  private fun applyCarouselStyle(value: String) {
    viewModel.setCarouselStyle(value)
  }
}
