/*
 * Immutable pairing of a playlist with its song list, with value equality, hashing and a readable
 * string form. Both fields are checked for null at construction, so equals, hashCode and toString
 * can use them directly.
 */
package unnamed;

import java.util.List;

public final class PlaylistWithSongs {

    public static final int STABILITY = PlaylistEntity3.ZERO;

    public final PlaylistEntity3 playlist;

    public final List songs;

    public PlaylistWithSongs(PlaylistEntity3 playlist, List songs) {
        // Calling getClass() on a null argument throws NullPointerException before any field is
        // set.
        playlist.getClass();
        songs.getClass();
        this.playlist = playlist;
        this.songs = songs;
    }

    public final PlaylistEntity3 getPlaylist() {
        return this.playlist;
    }

    public final List getSongs() {
        return this.songs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaylistWithSongs)) {
            return false;
        }
        PlaylistWithSongs playlistWithSongs = (PlaylistWithSongs) obj;
        // The playlists are compared first; the song lists are compared only when the playlists
        // match.
        return !KotlinIntrinsics.areEqual(this.playlist, playlistWithSongs.playlist) ? false : KotlinIntrinsics.areEqual(this.songs, playlistWithSongs.songs);
    }

    @Override
    public int hashCode() {
        // Combines both fields with a multiplier of 31, so objects that are equal by these two
        // fields get the same hash.
        return (this.playlist.hashCode() * 31) + this.songs.hashCode();
    }

    @Override
    public String toString() {
        PlaylistEntity3 playlistEntity3 = this.playlist;
        List list = this.songs;
        StringBuilder sbAppend = new StringBuilder().append("PlaylistWithSongsEntity(playlist=").append(playlistEntity3).append(", songs=");
        sbAppend.append(list);
        sbAppend.append(")");
        return sbAppend.toString();
    }
}
