package unnamed

import android.util.SparseArray

/** The row types of a [HeaderFooterAdapter]: each delegate's view type is the order it was added in. */
class DelegatesManager {
    private val delegates = SparseArray<ItemDelegate>()

    fun addDelegate(delegate: ItemDelegate) {
        delegates.put(delegates.size(), delegate)
    }

    fun getDelegatesCount(): Int = delegates.size()

    fun getDelegate(viewType: Int): ItemDelegate = delegates[viewType]

    /** The view type of the last added delegate that takes the item. */
    fun getItemViewType(item: Any?, position: Int): Int {
        for (i in delegates.size() - 1 downTo 0) {
            if (delegates.valueAt(i).isForViewType(item, position)) return delegates.keyAt(i)
        }
        throw IllegalArgumentException("No ItemDelegate added that matches position=$position in data source")
    }

    fun convert(holder: ItemHolder, item: Any?, position: Int, payloads: List<Any>?) {
        for (i in delegates.size() - 1 downTo 0) {
            val delegate = delegates.valueAt(i)
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position, payloads)
                return
            }
        }
        throw IllegalArgumentException("No ItemDelegate added that matches position=$position in data source")
    }
}
