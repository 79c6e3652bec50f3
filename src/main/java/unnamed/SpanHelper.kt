package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** Span sizes for [HeaderFooterAdapter]'s full-width rows in grid and staggered layouts. */
object SpanHelper {
    /** In a grid, each position's span size comes from [spanSize], given the grid and its former lookup. */
    fun attach(
        recyclerView: RecyclerView,
        spanSize: (GridLayoutManager, GridLayoutManager.SpanSizeLookup, Int) -> Int
    ) {
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val spanLookup = layoutManager.spanSizeLookup
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = spanSize(layoutManager, spanLookup, position)
        }
        layoutManager.spanCount = layoutManager.spanCount
    }

    /** In a staggered grid, the holder's row takes the full width. */
    fun setFullSpan(holder: RecyclerView.ViewHolder) {
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }
}
