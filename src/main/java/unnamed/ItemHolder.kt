package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A [HeaderFooterAdapter] row: the row's view, prebuilt (header, footer) or inflated from a delegate's layout. */
class ItemHolder(val view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(view: View): ItemHolder = ItemHolder(view)

        fun create(context: Context, parent: ViewGroup, layoutId: Int): ItemHolder =
            ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }
}
