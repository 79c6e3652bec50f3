/*
 * Immutable value object holding one song's metadata in fourteen fields, with value-based equals
 * and hashCode and a readable toString. Seven string fields are required and checked for null when
 * constructed, while albumArtUrl and bitrate may be null; equals, hashCode and toString all cover
 * the full field set in declaration order.
 */
package unnamed;

public final class GDriveSongEntity {
    public final String id;
    public final String driveFileId;
    public final String folderId;
    public final String title;
    public final String artist;
    public final String album;
    public final long albumId;
    public final long duration;
    /**
     * Nullable; the constructor does not check it.
     */
    public final String albumArtUrl;
    public final String mimeType;
    /**
     * A boxed Integer so it may be null, unlike the long fields.
     */
    public final Integer bitrate;
    public final long fileSize;
    public final long dateAdded;
    public final long dateModified;
    
    /**
     * Parameters follow field order; several neighbours share the type String or long, so swapped
     * positional arguments still compile.
     */
    public GDriveSongEntity(final String id, final String driveFileId, final String folderId, final String title, final String artist, final String album, final long albumId, final long duration, final String albumArtUrl, final String mimeType, final Integer bitrate, final long fileSize, final long dateAdded, final long dateModified) {
        super();
        // Each getClass call fails fast with NullPointerException on a null required argument;
        // albumArtUrl and bitrate are not checked.
        id.getClass();
        driveFileId.getClass();
        folderId.getClass();
        title.getClass();
        artist.getClass();
        album.getClass();
        mimeType.getClass();
        this.id = id;
        this.driveFileId = driveFileId;
        this.folderId = folderId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.duration = duration;
        this.albumArtUrl = albumArtUrl;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.fileSize = fileSize;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final String getDriveFileId() {
        return this.driveFileId;
    }
    
    public final String getFolderId() {
        return this.folderId;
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
    
    /**
     * Returns null when none was supplied.
     */
    public final String getAlbumArtUrl() {
        return this.albumArtUrl;
    }
    
    public final String getMimeType() {
        return this.mimeType;
    }
    
    /**
     * Returns null when none was supplied.
     */
    public final Integer getBitrate() {
        return this.bitrate;
    }
    
    public final long getFileSize() {
        return this.fileSize;
    }
    
    public final long getDateAdded() {
        return this.dateAdded;
    }
    
    public final long getDateModified() {
        return this.dateModified;
    }
    
    @Override
    public String toString() {
        // Lists every field in declaration order inside GDriveSongEntity(...), printing null for
        // an absent albumArtUrl or bitrate.
        final StringBuilder sb = new StringBuilder();
        sb.append("GDriveSongEntity(id=");
        sb.append(this.id);
        sb.append(", driveFileId=");
        sb.append(this.driveFileId);
        sb.append(", folderId=");
        sb.append(this.folderId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", artist=");
        sb.append(this.artist);
        sb.append(", album=");
        sb.append(this.album);
        sb.append(", albumId=");
        sb.append(this.albumId);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", albumArtUrl=");
        sb.append(this.albumArtUrl);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", bitrate=");
        sb.append(this.bitrate);
        sb.append(", fileSize=");
        sb.append(this.fileSize);
        sb.append(", dateAdded=");
        sb.append(this.dateAdded);
        sb.append(", dateModified=");
        sb.append(this.dateModified);
        sb.append(')');
        return sb.toString();
    }
    
    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so entities that are equal get
        // equal hashes; adding or removing a field means updating both this method and equals.
        int n = this.id.hashCode();
        n = n * 31 + this.driveFileId.hashCode();
        n = n * 31 + this.folderId.hashCode();
        n = n * 31 + this.title.hashCode();
        n = n * 31 + this.artist.hashCode();
        n = n * 31 + this.album.hashCode();
        n = n * 31 + Long.hashCode(this.albumId);
        n = n * 31 + Long.hashCode(this.duration);
        final String albumArtUrl = this.albumArtUrl;
        int hashCode;
        // A null albumArtUrl contributes 0 instead of throwing.
        if (albumArtUrl == null) {
            hashCode = 0;
        }
        else {
            hashCode = albumArtUrl.hashCode();
        }
        // Folds in albumArtUrl and then mimeType in a single expression.
        n = (n * 31 + hashCode) * 31 + this.mimeType.hashCode();
        final Integer bitrate = this.bitrate;
        int hashCode2;
        // A null bitrate likewise contributes 0.
        if (bitrate == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = bitrate.hashCode();
        }
        // Folds bitrate, fileSize, dateAdded and dateModified in turn; int overflow simply wraps.
        return (((n * 31 + hashCode2) * 31 + Long.hashCode(this.fileSize)) * 31 + Long.hashCode(this.dateAdded)) * 31 + Long.hashCode(this.dateModified);
    }
    
    @Override
    public boolean equals(final Object o) {
        // The same reference short-circuits before any field comparison.
        if (this == o) {
            return true;
        }
        // Rejects null and any object of another type.
        if (!(o instanceof GDriveSongEntity)) {
            return false;
        }
        final GDriveSongEntity gDriveSongEntity = (GDriveSongEntity)o;
        // Compares all fourteen fields: strings and the boxed bitrate through
        // KotlinIntrinsics.areEqual, the long fields with ==.
        return KotlinIntrinsics.areEqual(this.id, gDriveSongEntity.id) && KotlinIntrinsics.areEqual(this.driveFileId, gDriveSongEntity.driveFileId) && KotlinIntrinsics.areEqual(this.folderId, gDriveSongEntity.folderId) && KotlinIntrinsics.areEqual(this.title, gDriveSongEntity.title) && KotlinIntrinsics.areEqual(this.artist, gDriveSongEntity.artist) && KotlinIntrinsics.areEqual(this.album, gDriveSongEntity.album) && this.albumId == gDriveSongEntity.albumId && this.duration == gDriveSongEntity.duration && KotlinIntrinsics.areEqual(this.albumArtUrl, gDriveSongEntity.albumArtUrl) && KotlinIntrinsics.areEqual(this.mimeType, gDriveSongEntity.mimeType) && KotlinIntrinsics.areEqual(this.bitrate, gDriveSongEntity.bitrate) && this.fileSize == gDriveSongEntity.fileSize && this.dateAdded == gDriveSongEntity.dateAdded && this.dateModified == gDriveSongEntity.dateModified;
    }
}
