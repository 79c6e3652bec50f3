/*
 * Immutable value type for a song row: an id, a parent directory path, a title and an optional
 * album-art URI string. It has Kotlin data-class style equality, hashing and text form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FolderSongRow {
   public final long id;
   public final String parentDirectoryPath;
   public final String title;
   public final String albumArtUriString;

   public FolderSongRow(long id, String parentDirectoryPath, String title, String albumArtUriString) {
      super();
      this.id = id;
      this.parentDirectoryPath = parentDirectoryPath;
      this.title = title;
      this.albumArtUriString = albumArtUriString;
   }

   public long getId() {
      return this.id;
   }

   public String getParentDirectoryPath() {
      return this.parentDirectoryPath;
   }

   public String getTitle() {
      return this.title;
   }

   public String getAlbumArtUriString() {
      return this.albumArtUriString;
   }

   public String toString() {
      return "FolderSongRow(id=" + this.id + ", parentDirectoryPath=" + this.parentDirectoryPath + ", title=" + this.title + ", albumArtUriString=" + this.albumArtUriString + ")";
   }

   /**
    * Standard 31-multiplier hash over all four fields. Only albumArtUriString is null-checked, and
    * a null there contributes 0, so a null path or title throws NullPointerException here.
    */
   public int hashCode() {
      return (((Long.hashCode(this.id) * 31 + this.parentDirectoryPath.hashCode()) * 31 + this.title.hashCode()) * 31 + (this.albumArtUriString == null ? 0 : this.albumArtUriString.hashCode()));
   }

   /**
    * Compares the fields in the same order as hashCode, starting with the cheap id check.
    * Intrinsics.areEqual treats two nulls as equal, which keeps this consistent with the
    * null-tolerant art field in the hash.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FolderSongRow)) {
         return false;
      } else {
         FolderSongRow row = (FolderSongRow)other;
         if (this.id != row.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.parentDirectoryPath, row.parentDirectoryPath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, row.title)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.albumArtUriString, row.albumArtUriString);
         }
      }
   }
}
