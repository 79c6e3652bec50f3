package unnamed

/** One stored search query, as the search tab lists it under its history. */
data class SearchHistoryItem(val id: Long, val query: String, val timestamp: Long)
