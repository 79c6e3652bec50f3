/*
 * Returns creation extras from the optional function if it yields a non-null value, falling back
 * to the activity's default ViewModel extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(
    private val function: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = function?.invoke() ?: activity.defaultViewModelCreationExtras
}
