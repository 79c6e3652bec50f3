package unnamed;

/** Where lyrics come from, as PlaybackSettings keeps the preference and SongRepository stores it; no member of it is called. */
public interface LyricsSource {
}
