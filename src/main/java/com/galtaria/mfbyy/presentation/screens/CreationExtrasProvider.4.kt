package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Adapts an optional extras producer into a supplier that never returns null.
 */
internal class CreationExtrasProvider(
    private val function: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    // Falls back to the activity's default extras when no provider is given or it yields null.
    override fun invoke(): CreationExtras =
        function?.invoke() ?: activity.defaultViewModelCreationExtras
}
