/*
 * Boolean callback that passes each value unchanged and unfiltered to the view model's
 * disable-blur setter.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class DisableBlurAllOverAdapter(private val viewModel: AppearanceSettingsViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setDisableBlur(value)
  }
}
