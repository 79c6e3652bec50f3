/*
 * Supplies the activity's ViewModelStore on demand through a function with no arguments.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/*提供该 Activity 的 ViewModelStore*/
internal class AppearanceSettingsViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {

    /**
     * Reads the store from the activity each time the function is called instead of keeping it
     * from construction.
     */
    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
