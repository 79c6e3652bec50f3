/*
 * Immutable song record of twelve fields with value semantics: equals compares every field,
 * hashCode combines all of them with a multiply-by-31 chain, and toString prints each one by name.
 * Five String fields must be non-null, while albumArtUrl and bitrate may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NeteaseSongEntity {
    /**
     * Required, because hashCode calls its hashCode directly; the constructor rejects null here.
     */
    public final String id;

    public final long neteaseId;

    public final long playlistId;

    public final String title;

    public final String artist;

    public final String album;

    public final long albumId;

    public final long duration;

    /**
     * Optional, and the only nullable String field; hashCode counts a null here as 0.
     */
    public final String albumArtUrl;

    public final String mimeType;

    /**
     * Boxed so it can be null; equals compares it with Intrinsics.areEqual, which treats two nulls
     * as equal.
     */
    public final Integer bitrate;

    public final long dateAdded;

    public NeteaseSongEntity(
            String id,
            long neteaseId,
            long playlistId,
            String title,
            String artist,
            String album,
            long albumId,
            long duration,
            String albumArtUrl,
            String mimeType,
            Integer bitrate,
            long dateAdded) {
        // Each getClass() call throws NullPointerException for a null argument before any field is
        // assigned; albumArtUrl and bitrate are not checked.
        id.getClass();
        title.getClass();
        artist.getClass();
        album.getClass();
        mimeType.getClass();
        this.id = id;
        this.neteaseId = neteaseId;
        this.playlistId = playlistId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.duration = duration;
        this.albumArtUrl = albumArtUrl;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.dateAdded = dateAdded;
    }

    public final String getId() {
        return this.id;
    }

    public final long getNeteaseId() {
        return this.neteaseId;
    }

    public final long getPlaylistId() {
        return this.playlistId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final long getAlbumId() {
        return this.albumId;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final Integer getBitrate() {
        return this.bitrate;
    }

    public final long getDateAdded() {
        return this.dateAdded;
    }

    public final String getAlbumArtUrl() {
        return this.albumArtUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NeteaseSongEntity)) {
            return false;
        }
        // Fields are compared in declaration order, primitive longs with != and references with
        // the null-aware Intrinsics.areEqual.
        NeteaseSongEntity other = (NeteaseSongEntity) o;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (this.neteaseId != other.neteaseId) {
            return false;
        }
        if (this.playlistId != other.playlistId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.artist, other.artist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.album, other.album)) {
            return false;
        }
        if (this.albumId != other.albumId) {
            return false;
        }
        if (this.duration != other.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumArtUrl, other.albumArtUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mimeType, other.mimeType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bitrate, other.bitrate)) {
            return false;
        }
        if (this.dateAdded != other.dateAdded) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from id's hash, and for each later field in declaration order multiplies by 31
        // and adds that field's hash. Long.hashCode folds the upper 32 bits into the lower, so 1L
        // << 32 hashes to 1.
        int hashCode = this.id.hashCode();
        hashCode = (hashCode * 31) + Long.hashCode(this.neteaseId);
        hashCode = (hashCode * 31) + Long.hashCode(this.playlistId);
        hashCode = (hashCode * 31) + this.title.hashCode();
        hashCode = (hashCode * 31) + this.artist.hashCode();
        hashCode = (hashCode * 31) + this.album.hashCode();
        hashCode = (hashCode * 31) + Long.hashCode(this.albumId);
        hashCode = (hashCode * 31) + Long.hashCode(this.duration);
        // hashCode2 is reused for both nullable fields, and a null value adds 0.
        Object hashCode2 = this.albumArtUrl;
        hashCode = (hashCode * 31) + (hashCode2 == null ? 0 : hashCode2.hashCode());
        hashCode = (hashCode * 31) + this.mimeType.hashCode();
        hashCode2 = this.bitrate;
        hashCode = (hashCode * 31) + (hashCode2 == null ? 0 : hashCode2.hashCode());
        // The int arithmetic may overflow and wrap around.
        return (hashCode * 31) + Long.hashCode(this.dateAdded);
    }

    public String toString() {
        String id = this.id;
        long neteaseId = this.neteaseId;
        long playlistId = this.playlistId;
        String title = this.title;
        String artist = this.artist;
        String album = this.album;
        long albumId = this.albumId;
        long duration = this.duration;
        String albumArtUrl = this.albumArtUrl;
        String mimeType = this.mimeType;
        Integer bitrate = this.bitrate;
        long dateAdded = this.dateAdded;
        // Prints every field in declaration order, showing a null albumArtUrl or bitrate as
        // "null".
        return "NeteaseSongEntity(id=" + id + ", neteaseId=" + neteaseId + ", playlistId=" + playlistId + ", title=" + title + ", artist=" + artist + ", album=" + album + ", albumId=" + albumId + ", duration=" + duration + ", albumArtUrl=" + albumArtUrl + ", mimeType=" + mimeType + ", bitrate=" + bitrate + ", dateAdded=" + dateAdded + ")";
    }
}
