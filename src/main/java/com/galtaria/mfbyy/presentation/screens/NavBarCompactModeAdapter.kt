/*
 * Boolean callback that passes each value unchanged to the view model's compact-mode setter, with
 * no checks.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class NavBarCompactModeAdapter(private val viewModel: AppearanceSettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setCompactMode(value)
  }
}
