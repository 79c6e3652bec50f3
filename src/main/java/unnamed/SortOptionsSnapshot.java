/*
 * Holds five sort choices, for songs, albums, artists, folders and favorites, with equals,
 * hashCode and toString based on the values of all five. The constructor rejects a null option
 * with NullPointerException before any field is assigned, so every field is non-null afterward and
 * hashCode can call each one directly.
 */
package unnamed;

public final class SortOptionsSnapshot {
    public final SortOption songSort;
    public final SortOption albumSort;
    public final SortOption artistSort;
    public final SortOption folderSort;
    public final SortOption favoriteSort;

    public SortOptionsSnapshot(SortOption songSort, SortOption albumSort, SortOption artistSort, SortOption folderSort, SortOption favoriteSort) {
        // getClass is used only for its NullPointerException on null, and the returned class is
        // discarded.
        songSort.getClass();
        albumSort.getClass();
        artistSort.getClass();
        folderSort.getClass();
        favoriteSort.getClass();
        this.songSort = songSort;
        this.albumSort = albumSort;
        this.artistSort = artistSort;
        this.folderSort = folderSort;
        this.favoriteSort = favoriteSort;
    }

    public final SortOption getSongSort() {
        return this.songSort;
    }

    public final SortOption getAlbumSort() {
        return this.albumSort;
    }

    public final SortOption getArtistSort() {
        return this.artistSort;
    }

    public final SortOption getFolderSort() {
        return this.folderSort;
    }

    public final SortOption getFavoriteSort() {
        return this.favoriteSort;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(object instanceof SortOptionsSnapshot)) {
            return false;
        }
        SortOptionsSnapshot other = (SortOptionsSnapshot) object;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!KotlinIntrinsics.areEqual(this.songSort, other.songSort)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.albumSort, other.albumSort)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.artistSort, other.artistSort)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.folderSort, other.folderSort)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.favoriteSort, other.favoriteSort)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds the fields with a multiplier of 31 in the same order that equals compares
        // them, so equal snapshots hash equal. Int overflow simply wraps.
        int result = this.songSort.hashCode();
        result = (31 * result) + this.albumSort.hashCode();
        result = (31 * result) + this.artistSort.hashCode();
        result = (31 * result) + this.folderSort.hashCode();
        result = (31 * result) + this.favoriteSort.hashCode();
        return result;
    }

    @Override
    public String toString() {
        SortOption storageEntry = this.songSort;
        SortOption storageEntry2 = this.albumSort;
        SortOption storageEntry3 = this.artistSort;
        SortOption storageEntry4 = this.folderSort;
        SortOption storageEntry5 = this.favoriteSort;
        // The output has the form SortOptionsSnapshot(songSort=A, albumSort=B, artistSort=C,
        // folderSort=D, favoriteSort=E), where each value is that option's own toString.
        return "SortOptionsSnapshot(songSort=" + storageEntry + ", albumSort=" + storageEntry2 + ", artistSort=" + storageEntry3 + ", folderSort=" + storageEntry4 + ", favoriteSort=" + storageEntry5 + ")";
    }
}
