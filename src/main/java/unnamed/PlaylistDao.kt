package unnamed

/**
 * A DAO of PixelPlayDatabase; the members its users call come with them.
 */
interface PlaylistDao
