/*
 * Every invoke reads the activity's defaultViewModelProviderFactory property at that moment, so
 * the lookup waits until the supplier is actually called.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplier of the activity's default ViewModelProvider.Factory.

 private class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
