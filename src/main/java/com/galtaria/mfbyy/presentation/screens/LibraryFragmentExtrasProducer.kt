/*
 * Supplies ViewModel creation extras for a fragment, using the given producer when present and
 * otherwise the host activity's default extras.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class LibraryFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * requireActivity throws when the fragment is not attached to an activity.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
