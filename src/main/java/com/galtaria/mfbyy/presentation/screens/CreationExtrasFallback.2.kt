/*
 * Supplies ViewModel creation extras lazily: the given producer's result when a producer was
 * passed, otherwise the activity's default extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasFallback(private val contextProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return contextProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
