/*
 * Supplies the host activity's default ViewModel factory on demand, with the same behaviour as its
 * sibling.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactorySupplierAlt(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * The activity is resolved at call time, so calling before attach throws.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
