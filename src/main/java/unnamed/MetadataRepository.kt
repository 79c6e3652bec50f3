package unnamed

/** Online metadata for the library's songs, through [metadataApi]. */
class MetadataRepository(private val metadataApi: MetadataApi, private val musicDao: MusicDao)
