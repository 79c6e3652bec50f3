/*
 * Wraps an iterable as a Grouping keyed by the element itself, cast to String.
 */
package com.galtaria.mfbyy.data.worker

internal class StringMappable(
    private val it: Iterable<Any?>
) : Grouping<Any?, Any?> {
    override fun sourceIterator(): Iterator<Any?> = it.iterator()

    override fun keyOf(element: Any?): Any? {
        // Any element that is not a String, including null, makes this cast throw during grouping.
        return element as String
    }
}
