/*
 * String callback that passes the navigation mode value unchanged, through a private helper, to
 * the view model's library-navigation setter.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AppearanceSettingsViewModel

internal class LibraryNavigationModeAdapter(private val viewModel: AppearanceSettingsViewModel) : (String) -> Unit {
  override fun invoke(value: String) {
    applyLibraryNavigationMode(value)
  }

  private fun applyLibraryNavigationMode(value: String) {
    viewModel.setLibraryNavigationMode(value)
  }
}
