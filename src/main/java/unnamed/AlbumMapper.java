/*
 * Converts data-layer records into the app's Song and Album models. Album art strings that are
 * content URIs are rebuilt through MediaStoreHelper from their media id. Title, artist and album
 * artist strings pass through FeaturedArtistSplitter.cleanOrEmpty.
 */
package unnamed;

import com.galtaria.mfbyy.data.model.Album;
import com.galtaria.mfbyy.data.model.Song;

public abstract class AlbumMapper {
    /** A page's song row as the app's Song. */
    public static final Song toDomain(MagicResultResponse.MagicSong song) {
        return SongMapper.INSTANCE.toSong(song.getRow());
    }

    public static final Album toAlbum(AlbumEntity albumEntity) {
        String buildAlbumArtUri;
        String albumArtUri = albumEntity.getAlbumArtUriString();
        // A null or blank art string yields no art URI, and a string that is not a content URI is
        // used unchanged.
        if (albumArtUri == null || StringUtils.isBlank(albumArtUri)) {
            buildAlbumArtUri = null;
        } else if (!MediaStoreHelper.INSTANCE.isContentUri(albumEntity.getAlbumArtUriString())) {
            buildAlbumArtUri = albumEntity.getAlbumArtUriString();
        } else {
            Number mediaId = MediaStoreHelper.INSTANCE.getMediaId(albumEntity.getAlbumArtUriString());
            // A content URI whose media id can't be read also leaves the art URI null.
            buildAlbumArtUri = mediaId != null ? MediaStoreHelper.INSTANCE.buildAlbumArtUri(mediaId.longValue()) : null;
        }
        long albumId = albumEntity.getId();
        String title = albumEntity.getTitle();
        String albumArtist = albumEntity.getAlbumArtist();
        String cleanAlbumArtist;
        // The album artist becomes null when it is missing, when cleaning returns null, or when
        // the cleaned text is blank, so an Album never gets a blank album artist.
        if (albumArtist == null || (cleanAlbumArtist = FeaturedArtistSplitter.cleanOrEmpty(albumArtist)) == null
                || StringUtils.isBlank(cleanAlbumArtist)) {
            cleanAlbumArtist = null;
        }
        return new Album(
                albumId,
                FeaturedArtistSplitter.cleanOrEmpty(title),
                FeaturedArtistSplitter.cleanOrEmpty(albumEntity.getArtistName()),
                albumEntity.getYear(),
                albumEntity.getDateAdded(),
                buildAlbumArtUri,
                albumEntity.getSongCount(),
                cleanAlbumArtist
        );
    }
}
