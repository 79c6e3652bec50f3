/*
 * Builds an edit block deleting every preference whose key name is not in names, so an empty set
 * removes all.
 */
package unnamed

import androidx.datastore.preferences.core.MutablePreferences

internal fun RemoveUnlistedKeysEditBlock(names: Set<String>): suspend MutablePreferences.() -> Unit =
    {
        val toRemove = asMap().keys.filter { it.name !in names }
        toRemove.forEach { remove(it) }
    }
