/*
 * Supplies the hosting activity's ViewModelStore, sharing ViewModels across that activity's
 * fragments.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreSupplierAlt(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * The store is read lazily on each invoke.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
