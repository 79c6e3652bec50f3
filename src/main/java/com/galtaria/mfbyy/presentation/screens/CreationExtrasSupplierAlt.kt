/*
 * Chooses CreationExtras from an optional producer, falling back to the host activity's defaults.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasSupplierAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * If extrasProducer is null, the activity defaults are used.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
