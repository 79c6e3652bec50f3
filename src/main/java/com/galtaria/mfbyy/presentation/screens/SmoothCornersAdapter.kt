/*
 * Boolean callback that passes each value unchanged to the view model's smooth-corners setter,
 * with no checks.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class SmoothCornersAdapter(private val viewModel: AppearanceSettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setSmoothCorners(value)
  }
}
