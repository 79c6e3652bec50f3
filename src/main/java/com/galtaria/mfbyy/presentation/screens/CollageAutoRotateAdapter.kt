/*
 * Boolean callback that hands each value straight to the view model's auto-rotate setter, with no
 * conversion.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class CollageAutoRotateAdapter(private val viewModel: AppearanceSettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setAutoRotate(value)
  }
}
