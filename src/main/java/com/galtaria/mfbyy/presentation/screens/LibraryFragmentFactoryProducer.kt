/*
 * Supplies the host activity's default ViewModel factory for a fragment; requireActivity throws
 * when the fragment is not attached.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class LibraryFragmentFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
