/*
 * Supplies CreationExtras for view model creation. It calls the given producer when one is set and
 * otherwise falls back to the activity's default extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
