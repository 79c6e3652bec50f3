/*
 * Adapts an adapter view's selection callbacks to a handler that takes only the position.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.widget.AdapterView

class ItemSelectListener(
    private val onSelected: (Int) -> Unit,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onSelected(position)
    }

    /**
     * A cleared selection is ignored, so the handler never hears about it.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
