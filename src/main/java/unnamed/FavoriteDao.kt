package unnamed

/**
 * The Favorites DAO as PixelPlayDatabase hands it out.
 */
interface FavoriteDao : FavoritesDao
