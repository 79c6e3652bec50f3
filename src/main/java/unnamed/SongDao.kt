package unnamed

/**
 * The library DAO of the songs, albums and artists tables as PixelPlayDatabase hands it out.
 */
interface SongDao : PageLoader
