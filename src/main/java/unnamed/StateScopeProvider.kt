package unnamed

/** The screen state that is refreshed after songs are removed. */
interface StateScopeProvider {
    fun refreshSelection()
}
