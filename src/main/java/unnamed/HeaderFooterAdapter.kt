/*
 * Lays out header views, then list items, then footer views in one RecyclerView position space.
 * Header and footer rows use their SparseArray key as view type and show a stored View. Item rows
 * get their type, layout and binding from the registered delegates. Positions given to delegates,
 * bind code and click callbacks are shifted down by the header count so they index items.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class HeaderFooterAdapter(
    private var items: List<Any>
) : RecyclerView.Adapter<ItemHolder>() {

    /**
     * Keys double as view types, so they must differ from each other and from every delegate view
     * type, or onCreateViewHolder returns the stored view instead of a delegate layout.
     */
    private val headers = SparseArray<View>()
    private val footers = SparseArray<View>()
    private val delegatesManager = DelegatesManager()
    private var clickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean
        fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int)
    }

    fun addDelegate(delegate: ItemDelegate) = apply {
        delegatesManager.addDelegate(delegate)
    }

    fun setClickListener(listener: ItemClickListener) {
        clickListener = listener
    }

    /**
     * With 2 headers, 5 items and 1 footer, position 7 maps to footer index 7-2-5=0 and position 3
     * maps to items[1].
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> headers.keyAt(position)
            isFooterPosition(position) -> footers.keyAt(position - getHeaderCount() - getDataCount())
            hasDelegates() -> delegatesManager.getItemViewType(
                items[position - getHeaderCount()],
                position - getHeaderCount()
            )
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // Header and footer holders return here, so they get neither onViewHolderCreated nor click
        // listeners.
        headers[viewType]?.let { return ItemHolder.create(it) }
        footers[viewType]?.let { return ItemHolder.create(it) }

        val delegate = delegatesManager.getDelegate(viewType)
        val holder = ItemHolder.create(parent.context, parent, delegate.layoutId)
        onViewHolderCreated(holder, holder.view)
        setupClickListeners(parent, holder, viewType)
        return holder
    }

    fun onViewHolderCreated(holder: ItemHolder, view: View) {
    }

    fun setupClickListeners(parent: ViewGroup, holder: ItemHolder, viewType: Int) {
        if (!isClickable(viewType)) return

        // The reported position is a list index: the holder's adapter position at click time minus
        // the header count.
        holder.view.setOnClickListener {
            clickListener?.onItemClick(
                it,
                holder,
                holder.adapterPosition - getHeaderCount()
            )
        }

        // Without a listener the long click reports false, so it is not consumed.
        holder.view.setOnLongClickListener {
            clickListener?.onItemLongClick(
                it,
                holder,
                holder.adapterPosition - getHeaderCount()
            ) ?: false
        }
    }

    fun isClickable(viewType: Int): Boolean = true

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    private fun bindItem(holder: ItemHolder, position: Int) {
        // Header and footer rows keep their prebuilt views and are never bound.
        if (isHeaderPosition(position) || isFooterPosition(position)) return
        convert(holder, items[position - getHeaderCount()])
    }

    private fun bindItemWithPayloads(holder: ItemHolder, position: Int, payloads: List<Any>) {
        if (isHeaderPosition(position) || isFooterPosition(position)) return
        convert(holder, items[position - getHeaderCount()], payloads)
    }

    /**
     * The index comes from holder.adapterPosition less the header count, not from the bound
     * position; payloads stay null for a full bind.
     */
    fun convert(holder: ItemHolder, item: Any?, payloads: List<Any>? = null) {
        delegatesManager.convert(holder, item, holder.adapterPosition - getHeaderCount(), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Header and footer view types take the layout manager's full span count, and other rows
        // keep the size from spanLookup.
        SpanHelper.attach(recyclerView) { layoutManager, spanLookup, position ->
            val itemViewType = getItemViewType(position)
            when {
                headers[itemViewType] != null -> layoutManager.spanCount
                footers[itemViewType] != null -> layoutManager.spanCount
                else -> spanLookup.getSpanSize(position)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ItemHolder) {
        super.onViewAttachedToWindow(holder)
        // Header and footer holders, judged by layout position, are passed to
        // SpanHelper.setFullSpan.
        if (isHeaderPosition(holder.layoutPosition) || isFooterPosition(holder.layoutPosition)) {
            SpanHelper.setFullSpan(holder)
        }
    }

    override fun getItemCount(): Int =
        items.size + getHeaderCount() + getFooterCount()

    // Position helpers
    fun isHeaderPosition(position: Int) = position < getHeaderCount()
    fun isFooterPosition(position: Int) = position >= getHeaderCount() + getDataCount()
    fun getHeaderCount() = headers.size()
    fun getFooterCount() = footers.size()
    /**
     * itemCount minus headers and footers, which equals items.size.
     */
    fun getDataCount() = itemCount - getHeaderCount() - getFooterCount()
    fun hasDelegates() = delegatesManager.getDelegatesCount() > 0

    // Default click listener implementation
    abstract class DefaultItemClickListener : ItemClickListener {
        /**
         * Long clicks default to false, so a subclass needs to override only onItemClick.
         */
        override fun onItemLongClick(
            view: View,
            holder: RecyclerView.ViewHolder,
            position: Int
        ): Boolean = false
    }

    companion object
}
