package unnamed

/** What a tag update does to one field: leave it, remove it, or write [Replace.value]. */
sealed class MetadataUpdate {
    object Ignore : MetadataUpdate()
    object Remove : MetadataUpdate()
    data class Replace(val value: String) : MetadataUpdate()
}
