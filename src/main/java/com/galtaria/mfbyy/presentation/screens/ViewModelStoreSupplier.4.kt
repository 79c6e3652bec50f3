/*
 * Exposes an activity's ViewModelStore as a no-argument function.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * The store is read on every call, not cached at construction.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
