package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineContext] element that carries the name of the coroutine.
 */
class CoroutineName(
    /**
     * Coroutine name.
     */
    val name: String
) : AbstractCoroutineContextElement(CoroutineName) {
    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * Equality and hashCode use only name, so two elements with the same name are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineName) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    /**
     * Returns a string representation of this context element: `"CoroutineName(${name})"`.
     */
    override fun toString() = "CoroutineName($name)"
}
