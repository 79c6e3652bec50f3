/*
 * Boolean callback that passes each value unchanged to the view model's show-scrollbar setter,
 * with no checks.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class ShowScrollbarAdapter(private val viewModel: AppearanceSettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setShowScrollbar(value)
  }
}
