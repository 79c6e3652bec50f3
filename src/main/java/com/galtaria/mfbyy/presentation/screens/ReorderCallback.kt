/*
 * Handles drag-to-reorder in the queue list, where only rows after the adapter's selected position
 * can be dragged or serve as drop targets. Each move updates the adapter while the drag is in
 * progress. When the drag ends, clearView takes the adapter's pending move and passes it to
 * reorderQueue.
 */
package com.galtaria.mfbyy.presentation.screens

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import unnamed.SongListAdapter

class ReorderCallback(
    private val adapter: SongListAdapter,
    private val activity: PlayerOverlayActivity
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    0
) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Rejects moves that touch the selected row or anything above it. For example, with
        // selectedPosition 2, a drag from 4 to 2 returns false.
        if (from <= adapter.selectedPosition || to <= adapter.selectedPosition) return false
        adapter.moveItem(from, to)
        return true
    }

    /**
     * Swipe flags are 0, so swiping never happens and this is a no-op.
     */
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) = Unit

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val position = viewHolder.bindingAdapterPosition
        // Returning 0 makes the selected row and earlier rows undraggable.
        return if (position > adapter.selectedPosition) {
            ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
        } else {
            0
        }
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        super.clearView(recyclerView, viewHolder)
        // Runs once the drag settles. If takePendingMove returns null, no reorder is sent to the
        // controller.
        adapter.takePendingMove()?.let { (fromPosition, toPosition) ->
            activity.playbackController.reorderQueue(fromPosition, toPosition)
        }
    }
}
