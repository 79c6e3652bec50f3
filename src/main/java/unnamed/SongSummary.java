/*
 * Immutable value holder for one song's id, title, artist name, album name and duration. Equality,
 * hashing and the text form all cover the same five fields in the same order, so two summaries are
 * equal only when every field matches.
 */
package unnamed;

public final class SongSummary {
    public final long songId;
    public final String title;
    public final String artistName;
    public final String albumName;
    /**
     * Duration is stored, compared and hashed as a raw long; this class sets no unit for it.
     */
    public final long duration;

    public SongSummary(long songId, String title, String artistName, String albumName, long duration) {
        this.songId = songId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
    }

    public final long getSongId() {
        return this.songId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getArtistName() {
        return this.artistName;
    }

    public final String getAlbumName() {
        return this.albumName;
    }

    public final long getDuration() {
        return this.duration;
    }

    @Override
    public String toString() {
        return "SongSummary(id=" + this.songId + ", title=" + this.title + ", artistName=" + this.artistName + ", albumName=" + this.albumName + ", duration=" + this.duration + ")";
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold, starting from the id's hash and mixing in each field
        // in declaration order. The String fields are dereferenced directly, so a null title,
        // artist or album makes this throw NullPointerException.
        int result = Long.hashCode(this.songId);
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.artistName.hashCode();
        result = result * 31 + this.albumName.hashCode();
        result = result * 31 + Long.hashCode(this.duration);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Checks identity first, then type, then compares field by field and stops at the first
        // mismatch. Strings go through KotlinIntrinsics.areEqual, while the long id and duration
        // use ==.
        if (this == other) {
          return true;
       } else {
          if (!(other instanceof SongSummary)) {
             return false;
          } else {
             SongSummary summary = (SongSummary)other;
             if (this.songId != summary.songId) {
                return false;
             } else if (!KotlinIntrinsics.areEqual(this.title, summary.title)) {
                return false;
             } else if (!KotlinIntrinsics.areEqual(this.artistName, summary.artistName)) {
                return false;
             } else if (!KotlinIntrinsics.areEqual(this.albumName, summary.albumName)) {
                return false;
             } else {
                return this.duration == summary.duration;
             }
          }
       }
    }
}
