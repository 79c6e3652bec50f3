/*
 * Function object holding an ItemTouchHelper that starts a manual drag on whichever view holder it
 * is invoked with.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ItemTouchHelper.startDrag
class StartDragRef(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    ItemTouchHelper::class.java,
    "startDrag",
    "startDrag(Landroidx/recyclerview/widget/RecyclerView\$ViewHolder;)V",
    0
), (RecyclerView.ViewHolder) -> Any? {
    /**
     * The receiver must be the ItemTouchHelper passed at construction, because it is cast before
     * startDrag is called.
     */
    override fun invoke(holder: RecyclerView.ViewHolder) {
        (receiver as ItemTouchHelper).startDrag(holder)
    }
}
