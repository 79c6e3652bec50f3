/*
 * Supplies CreationExtras for creating view models: the supplied function's result when one is
 * given, otherwise the activity's default extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // The activity's defaults are used only when the function itself is null.
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
