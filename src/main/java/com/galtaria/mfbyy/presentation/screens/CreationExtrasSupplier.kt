/*
 * Acts as a CreationExtras source that calls the optional function when present and falls back to
 * the activity's default creation extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val function: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // A missing function selects the fallback; a present function is always called.
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
