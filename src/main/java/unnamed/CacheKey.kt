package unnamed

/** An album's identity in the caches: its lowercased title and what tells it from other albums of that title. */
data class CacheKey(val title: String, val identity: String)
