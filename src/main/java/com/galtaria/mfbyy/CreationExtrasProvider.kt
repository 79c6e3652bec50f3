/*
 * Supplies CreationExtras on demand, preferring the caller's provider over the activity's
 * defaults.
 */
package com.galtaria.mfbyy

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProvider?.invoke()
        // Falls back only when no provider was passed in.
        return extras ?: activity.defaultViewModelCreationExtras
    }
}
