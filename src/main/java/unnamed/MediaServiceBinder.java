/*
 * Injects a SongRepository2 into a MediaFileHttpServerService by assigning the public
 * songRepository field directly, replacing any earlier value.
 */
package unnamed;

import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService;

public abstract class MediaServiceBinder {
    public static void bindSource(MediaFileHttpServerService mediaFileHttpServerService, SongRepository2 songRepository2) {
        mediaFileHttpServerService.songRepository = songRepository2;
    }
}
