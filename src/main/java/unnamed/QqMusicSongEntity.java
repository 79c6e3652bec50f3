/*
 * Holds one song of a synced QQ Music playlist as an immutable value. The constructor throws on a
 * null required reference before any field is set, and equals, hashCode and toString all walk the
 * same twelve fields in declaration order. Each field is public final and also has a getter.
 * QqMusicPlaylistSync builds one per songlist entry and stores them per playlist.
 */
package unnamed;

/**
 * Immutable value record; albumMid, albumArtUrl and bitrate may be null, and the other reference
 * fields are required.
 */
public final class QqMusicSongEntity {
    /**
     * Made by the sync as playlistId:songMid, e.g. "42:abc", so the same song in two playlists
     * gives two distinct records.
     */
    public final String id;
    public final String songMid;
    public final long playlistId;
    public final String title;
    public final String artist;
    public final String album;
    /**
     * Null when the API's albummid is empty; albumArtUrl is then null too, since the sync derives
     * it from albumMid.
     */
    public final String albumMid;
    /**
     * Milliseconds: the sync multiplies the API's interval in seconds by 1000, so 215 becomes
     * 215000.
     */
    public final long duration;
    public final String albumArtUrl;
    public final String mimeType;
    public final Integer bitrate;
    /**
     * Epoch milliseconds read once per playlist sync, so every song from that pass shares it.
     */
    public final long dateAdded;


    public QqMusicSongEntity(String id, String songMid, long playlistId, String title, String artist, String album, String albumMid, long duration, String albumArtUrl, String mimeType, Integer bitrate, long dateAdded) {
        // Required references are null-checked so a missing one fails at construction, not later
        // in hashCode.
        id.getClass();
        songMid.getClass();
        title.getClass();
        artist.getClass();
        album.getClass();
        mimeType.getClass();
        this.id = id;
        this.songMid = songMid;
        this.playlistId = playlistId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumMid = albumMid;
        this.duration = duration;
        this.albumArtUrl = albumArtUrl;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.dateAdded = dateAdded;
    }

    public final long getPlaylistId() {
        return this.playlistId;
    }

    public final Integer getBitrate() {
        return this.bitrate;
    }

    public final String getId() {
        return this.id;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final long getDateAdded() {
        return this.dateAdded;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(other instanceof QqMusicSongEntity)) {
            return false;
        }
        QqMusicSongEntity that = (QqMusicSongEntity) other;
        // Compares all twelve fields; equals and hashCode must cover the same set, or hashed
        // collections misbehave.
        if (!KotlinIntrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.songMid, that.songMid)) {
            return false;
        }
        // playlistId, duration and dateAdded are primitives, compared by value directly.
        if (this.playlistId != that.playlistId) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.artist, that.artist)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.album, that.album)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.albumMid, that.albumMid)) {
            return false;
        }
        if (this.duration != that.duration) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.albumArtUrl, that.albumArtUrl)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.mimeType, that.mimeType)) {
            return false;
        }
        // bitrate is a boxed Integer; a plain != would compare references, not values.
        if (!KotlinIntrinsics.areEqual(this.bitrate, that.bitrate)) {
            return false;
        }
        // Because dateAdded takes part, the same song stored by two syncs at different times is
        // not equal.
        if (this.dateAdded != that.dateAdded) {
            return false;
        }
        return true;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getAlbumArtUrl() {
        return this.albumArtUrl;
    }

    public final long getDuration() {
        return this.duration;
    }

    @Override
    public int hashCode() {
        // A 31-based fold over the fields in declaration order; Long.hashCode(5) is 5, and
        // nullable fields contribute 0 when null.
        int result = ((((((this.id.hashCode() * 31) + this.songMid.hashCode()) * 31 + Long.hashCode(this.playlistId)) * 31 + this.title.hashCode()) * 31 + this.artist.hashCode()) * 31 + this.album.hashCode()) * 31;
        // Nullable fields go through a ternary so null adds 0, while required fields are
        // dereferenced directly, relying on the constructor's checks. Int overflow in the fold
        // simply wraps, which hashing tolerates.
        String albumMid = this.albumMid;
        // Long.hashCode folds the high word into the low one: a duration of 215000 hashes to
        // 215000.
        int result2 = ((result + (albumMid == null ? 0 : albumMid.hashCode())) * 31 + Long.hashCode(this.duration)) * 31;
        String albumArtUrl = this.albumArtUrl;
        int result3 = (((result2 + (albumArtUrl == null ? 0 : albumArtUrl.hashCode())) * 31) + this.mimeType.hashCode()) * 31;
        Integer bitrate = this.bitrate;
        return ((result3 + (bitrate == null ? 0 : bitrate.hashCode())) * 31) + Long.hashCode(this.dateAdded);
    }

    public final String getAlbumMid() {
        return this.albumMid;
    }

    public final String getSongMid() {
        return this.songMid;
    }

    @Override
    public String toString() {
        // The printed name is not the class name, so logs show that prefix instead.
        return "QqMusicSongEntity(id=" + this.id + ", songMid=" + this.songMid + ", playlistId=" + this.playlistId + ", title=" + this.title + ", artist=" + this.artist + ", album=" + this.album + ", albumMid=" + this.albumMid + ", duration=" + this.duration + ", albumArtUrl=" + this.albumArtUrl + ", mimeType=" + this.mimeType + ", bitrate=" + this.bitrate + ", dateAdded=" + this.dateAdded + ")";
    }

    public final String getAlbum() {
        return this.album;
    }
}
