package unnamed

/** Where SongRepositoryImpl's songs come from; its users call nothing on it yet. */
interface SongSource
