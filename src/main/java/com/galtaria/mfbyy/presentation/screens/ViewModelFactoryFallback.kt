/*
 * The factory is read from the activity on every call and never cached, so the activity only has
 * to supply it when the supplier is invoked.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplier of the activity's default ViewModelProvider.Factory.

 private class ViewModelFactoryFallback(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
