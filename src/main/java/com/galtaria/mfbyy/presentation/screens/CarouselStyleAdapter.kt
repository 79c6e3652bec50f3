/*
 * Callable that fits where a (String) -> Unit is expected, and each invocation passes the carousel
 * style string unchanged to the view model.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class CarouselStyleAdapter(private val viewModel: AppearanceSettingsViewModel) : (String) -> Unit {
  override fun invoke(value: String) {
    applyCarouselStyle(value)
  }

  private fun applyCarouselStyle(value: String) {
    viewModel.setCarouselStyle(value)
  }
}
