/*
 * Supplies the host activity's ViewModelStore, so ViewModels live at activity scope.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreSupplier(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * This throws if the fragment has no activity yet.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
