package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Supplier that prefers the caller-supplied extras and falls back to the activity's defaults.
private class CreationExtrasProvider(private val extrasFactory: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
  /**
   * Activity defaults apply only when no factory was passed; a given factory is called on every
   * invocation.
   */
  override fun invoke(): CreationExtras = extrasFactory?.invoke() ?: activity.defaultViewModelCreationExtras
}
