/*
 * Hands out the activity-level ViewModelStore for the given fragment.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreSupplierSecond(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * The store is resolved at call time, and the call throws while the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
