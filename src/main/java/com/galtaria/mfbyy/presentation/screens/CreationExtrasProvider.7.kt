/*
 * Supplies the creation extras used to build a view model, worked out anew on each call.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * Falls back to the activity's default extras only when no provider was passed in.
     */
    override fun invoke(): CreationExtras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
}
