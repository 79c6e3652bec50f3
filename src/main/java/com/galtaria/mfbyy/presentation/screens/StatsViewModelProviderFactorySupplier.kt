/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so stats view models are
 * built the way the activity normally builds them.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class StatsViewModelProviderFactorySupplier(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
