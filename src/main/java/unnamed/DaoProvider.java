package unnamed;

import com.music.data.database.PixelPlayDatabase;

public abstract class DaoProvider implements Codec {
    public static AlbumArtThemeDao provideQueueDao(PixelPlayDatabase database) {
        return (AlbumArtThemeDao) Preconditions2.checkProvided(AppModule.INSTANCE.provideQueueDao(database));
    }
}
