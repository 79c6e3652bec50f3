/*
 * Dagger-style provision helper that asks AppModule for the DAO built from the database.
 * checkNotNullFromProvides rejects a null result.
 */
package unnamed;

import com.music.data.database.PixelPlayDatabase;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class DaoProvider implements Provider {
    public static AlbumArtThemeDao provideQueueDao(PixelPlayDatabase database) {
        return (AlbumArtThemeDao) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideQueueDao(database));
    }
}
