package unnamed

/** The album source the library view model is handed. */
interface AlbumRepository
