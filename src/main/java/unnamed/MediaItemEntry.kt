package unnamed

/** An entry of a media list, known by its key (KeyMappingFlow collects the keys of a list). */
data class MediaItemEntry(val key: String)
