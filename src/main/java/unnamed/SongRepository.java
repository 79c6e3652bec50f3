/*
 * Song storage operations written as Kotlin suspend functions. Each takes a Continuation and
 * returns Object, which is either the result or the coroutine suspended marker.
 */
package unnamed;

import com.galtaria.mfbyy.data.model.Song;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public interface SongRepository {

    Object transformSongs(List songs, Function3 transform, Continuation <?> continuation);

    Object persistSong(Song song, LyricsSource lyricsSource, boolean flag, Continuation <?> continuation);

    Object setSongLyrics(long songId, String lyrics, Continuation <?> continuation);

    Object fetchSongById(long id, Continuation <?> continuation);

    Object removeSong(Song song, Continuation <?> continuation);
}
