/*
 * Exposes the activity's default ViewModel factory as a lambda, reading it each time it is
 * invoked.
 */
package com.galtaria.mfbyy

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
