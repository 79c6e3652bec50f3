/*
 * Each invocation reads the activity's viewModelStore property at call time and does not keep it
 * from construction.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplier of the activity's ViewModelStore.

 private class ViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
