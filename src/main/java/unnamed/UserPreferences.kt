package unnamed

/** PlayerViewModel's player settings: CacheSettings. */
typealias UserPreferences = CacheSettings
