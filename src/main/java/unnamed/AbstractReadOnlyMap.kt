/*
 * Supplies shared read-only Map behaviour (equality, hashing, value lookup and text form) on top
 * of the size, entries, keys and values that a subclass provides. equals and containsValue walk
 * the entries. containsEntry checks each entry against get, and falls back to containsKey so that
 * a null value counts only when its key is present.
 */
package unnamed

abstract class AbstractReadOnlyMap<K, V> : Map<K, V> {

    @Volatile
    private var _keys: Set<K>? = null

    @Volatile
    private var _values: Collection<V>? = null

    abstract override val size: Int

    abstract override val entries: Set<Map.Entry<K, V>>

    abstract override val keys: Set<K>

    abstract override val values: Collection<V>

    /**
     * True only when get(key) equals the entry's value. A matching null also needs containsKey,
     * because get gives null both for a stored null and for an absent key. A null entry gives
     * false.
     */
    internal fun containsEntry(entry: Map.Entry<*, *>?): Boolean {
        if (entry == null) return false
        @Suppress("UNCHECKED_CAST")
        val key = entry.key as K
        val value = key.let { get(it) }
        val e = entry.value
        return if (e != value) {
            false
        } else {
            !(value == null && !this@AbstractReadOnlyMap.containsKey(key))
        }
    }

    override fun containsValue(value: V): Boolean {
        val collection = entries as? Collection<*>
        return if (collection != null && collection.isEmpty()) {
            false
        } else {
            for (entry in entries) {
                if (entry.value == value) return true
            }
            false
        }
    }

    private fun entryToString(entry: Map.Entry<K, V>): String {
        return "${objectToString(entry.key)}=${objectToString(entry.value)}"
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        // With equal sizes, finding every entry of the other map in this one is enough to prove
        // equality.
        if (size != other.size) return false
        val entries = other.entries
        return if (entries is Collection<*> && entries.isEmpty()) {
            true
        } else {
            for (element in entries) {
                if (!containsEntry(element)) return false
            }
            true
        }
    }

    override fun hashCode(): Int {
        return entries.hashCode()
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    override fun toString(): String {
        return entries.joinToString(", ", "{", "}", transform = ::entryToString)
    }

    private fun objectToString(obj: Any?): String {
        // Prints a placeholder when the map holds itself, so toString does not recurse without
        // end.
        return if (obj === this) "(this Map)" else obj.toString()
    }

    companion object
}
