package unnamed

/** PlayerViewModel's source of the library's songs. */
typealias SongResolver = SongRepository2
