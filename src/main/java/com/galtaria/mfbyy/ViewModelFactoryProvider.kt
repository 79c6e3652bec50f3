/*
 * Returns the activity's default ViewModel factory on each call, the same value
 * DefaultFactoryProvider returns.
 */
package com.galtaria.mfbyy

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
