package unnamed

interface BatchUpdater {
    /**
     * Calls [beginTransaction], then inserts [items] unless the list is empty.
     */
    suspend fun addItems(items: List<DataRef>) {
        beginTransaction()
        // The transaction is begun even for an empty list; nothing here calls flush.
        if (items.isEmpty()) return
        insertBatch(items)
    }

    suspend fun beginTransaction()

    /** Inserts a batch of items */
    suspend fun insertBatch(items: List<DataRef>)

    suspend fun flush()

    /** Creates an item directly from Strings */
    fun createItem(key: String, csvValue: String, type: String): DataRef

    /** Creates a [DataRef] from a key */
    fun createRef(key: String): DataRef
}
