/*
 * Supplies ViewModel creation extras from the given function when both it and its result are
 * non-null, otherwise the activity's defaults.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasProvider(
    private val function: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = function?.invoke() ?: activity.defaultViewModelCreationExtras
}
