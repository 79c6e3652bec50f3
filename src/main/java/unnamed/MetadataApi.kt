package unnamed

/** The online metadata service (Deezer's API) as AppModule's Retrofit makes it; its users call nothing on it yet. */
interface MetadataApi
