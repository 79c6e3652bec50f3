package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Supplier returning either the caller-provided CreationExtras or the activity's defaults.
private class CreationExtrasFallback(private val extrasFactory: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
  /**
   * A null factory selects the activity's default extras; otherwise the factory runs on every
   * call.
   */
  override fun invoke(): CreationExtras = extrasFactory?.invoke() ?: activity.defaultViewModelCreationExtras
}
