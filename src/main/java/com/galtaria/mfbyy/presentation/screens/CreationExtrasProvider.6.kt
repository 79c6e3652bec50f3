/*
 * Lazily yields creation extras from the supplied producer if one exists, falling back to the
 * activity's default ViewModel creation extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val contextProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return contextProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
