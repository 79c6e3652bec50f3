/*
 * Supplies the hosting activity's default ViewModel factory when invoked.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactorySupplier(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * The factory is looked up on each call, and requireActivity throws if the fragment is
     * detached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
