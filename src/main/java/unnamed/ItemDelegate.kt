package unnamed

/** One row type of a [HeaderFooterAdapter]: its layout, the items it shows and how it binds one. */
interface ItemDelegate {
    val layoutId: Int

    fun isForViewType(item: Any?, position: Int): Boolean

    fun convert(holder: ItemHolder, item: Any?, position: Int, payloads: List<Any>?)
}
