/*
 * Yields CreationExtras for a ViewModel, preferring a caller-given producer over the activity's
 * defaults.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * A non-null producer always wins, and the activity defaults are read only when none was
     * passed.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
