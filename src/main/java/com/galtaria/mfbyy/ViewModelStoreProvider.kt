/*
 * Exposes the activity's ViewModelStore as a function, read from the activity on each call.
 */
package com.galtaria.mfbyy

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
