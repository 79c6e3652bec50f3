/*
 * Gives sets element-based equality and hashing over AbstractCollection, so this set equals any
 * Set with the same elements.
 */
package unnamed

import kotlin.collections.AbstractCollection as CombinedState

abstract class SetBase<out Value> : CombinedState<Value>(), Set<Value> {

    override fun equals(other: Any?): Boolean {
        if (other === this)
            return true
        if (other !is Set<*>)
            return false
        return setsEqual(this, other)
    }

    override fun hashCode(): Int {
        return collectionHash(this)
    }

    companion object {
        fun setsEqual(set: Set<*>, other: Set<*>): Boolean {
            if (set.size != other.size)
                return false

            // Same size plus containing all of other's elements implies the sets are equal.
            return set.containsAll(other)
        }

        fun collectionHash(collection: Collection<*>): Int {
            var hashCode = 0
            val it = collection.iterator()
            while (it.hasNext()) {
                // Order-independent sum with null as 0: {1, 2} hashes to 3.
                hashCode += it.next()?.hashCode() ?: 0
            }
            return hashCode
        }
    }

}
