/*
 * Immutable value holder for one playlist record: id, name, two long timestamps, two generation
 * flags, optional cover styling (image, colour, icon, shape type and four shape details) and a
 * source string. The constructor copies each argument into a public final field, and every field
 * also has a getter. equals, hashCode and toString all cover the same fifteen fields, so two
 * instances with matching values compare equal and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistEntity3 {

    public final String playlistId;

    public final String playlistName;

    public final long createdAt;
    public final long lastModified;

    public final boolean isAiGenerated;
    public final boolean isQueueGenerated;

    public final String coverImageUri;

    /**
     * Boxed so null can stand for no colour; equals matches null only with null and hashCode
     * counts it as 0.
     */
    public final Integer coverColorArgb;

    public final String coverIconName;

    public final String coverShapeType;

    /**
     * Nullable boxed floats, compared null-aware in equals and hashed as 0 when null.
     */
    public final Float coverShapeDetail1;

    public final Float coverShapeDetail2;

    public final Float coverShapeDetail3;

    public final Float coverShapeDetail4;

    public final String source;

    public PlaylistEntity3(
            String playlistId,
            String playlistName,
            long createdAt,
            long lastModified,
            boolean isAiGenerated,
            boolean isQueueGenerated,
            String coverImageUri,
            Integer coverColorArgb,
            String coverIconName,
            String coverShapeType,
            Float coverShapeDetail1,
            Float coverShapeDetail2,
            Float coverShapeDetail3,
            Float coverShapeDetail4,
            String source
    ) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.createdAt = createdAt;
        this.lastModified = lastModified;
        this.isAiGenerated = isAiGenerated;
        this.isQueueGenerated = isQueueGenerated;
        this.coverImageUri = coverImageUri;
        this.coverColorArgb = coverColorArgb;
        this.coverIconName = coverIconName;
        this.coverShapeType = coverShapeType;
        this.coverShapeDetail1 = coverShapeDetail1;
        this.coverShapeDetail2 = coverShapeDetail2;
        this.coverShapeDetail3 = coverShapeDetail3;
        this.coverShapeDetail4 = coverShapeDetail4;
        this.source = source;
    }

    public boolean isQueueGenerated() {
        return isQueueGenerated;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public Float getCoverShapeDetail2() {
        return coverShapeDetail2;
    }

    public String getSource() {
        return source;
    }

    public String getCoverShapeType() {
        return coverShapeType;
    }

    public Float getCoverShapeDetail1() {
        return coverShapeDetail1;
    }

    public Float getCoverShapeDetail3() {
        return coverShapeDetail3;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Any field added to the class must go into equals and hashCode together, or equal objects
     * could end up with different hash codes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaylistEntity3)) return false;

        PlaylistEntity3 that = (PlaylistEntity3) o;

        // Intrinsics.areEqual is null-aware, so two null optional fields count as equal, while the
        // long and boolean fields are compared directly with !=.
        if (!Intrinsics.areEqual(playlistId, that.playlistId)) return false;
        if (!Intrinsics.areEqual(playlistName, that.playlistName)) return false;
        if (createdAt != that.createdAt) return false;
        if (lastModified != that.lastModified) return false;
        if (isAiGenerated != that.isAiGenerated) return false;
        if (isQueueGenerated != that.isQueueGenerated) return false;
        if (!Intrinsics.areEqual(coverImageUri, that.coverImageUri)) return false;
        if (!Intrinsics.areEqual(coverColorArgb, that.coverColorArgb)) return false;
        if (!Intrinsics.areEqual(coverIconName, that.coverIconName)) return false;
        if (!Intrinsics.areEqual(coverShapeType, that.coverShapeType)) return false;
        if (!Intrinsics.areEqual(coverShapeDetail1, that.coverShapeDetail1)) return false;
        if (!Intrinsics.areEqual(coverShapeDetail2, that.coverShapeDetail2)) return false;
        if (!Intrinsics.areEqual(coverShapeDetail3, that.coverShapeDetail3)) return false;
        if (!Intrinsics.areEqual(coverShapeDetail4, that.coverShapeDetail4)) return false;

        return Intrinsics.areEqual(source, that.source);
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getCoverIconName() {
        return coverIconName;
    }

    public Float getCoverShapeDetail4() {
        return coverShapeDetail4;
    }

    @Override
    public int hashCode() {
        // playlistId, playlistName and source are hashed without a null check, so hashCode needs
        // them non-null, whereas each nullable cover field adds 0 when null.
        int result = playlistId.hashCode();
        // Each step folds in the next field as 31 * result + h; for example, if playlistId hashes
        // to 7 and playlistName to 2, result becomes 31 * 7 + 2 = 219.
        result = 31 * result + playlistName.hashCode();
        result = 31 * result + Long.hashCode(createdAt);
        result = 31 * result + Long.hashCode(lastModified);
        // Boolean.hashCode gives 1231 for true and 1237 for false, and Long.hashCode above XORs
        // the two 32-bit halves of the timestamp.
        result = 31 * result + Boolean.hashCode(isAiGenerated);
        result = 31 * result + Boolean.hashCode(isQueueGenerated);
        result = 31 * result + (coverImageUri == null ? 0 : coverImageUri.hashCode());
        result = 31 * result + (coverColorArgb == null ? 0 : coverColorArgb.hashCode());
        result = 31 * result + (coverIconName == null ? 0 : coverIconName.hashCode());
        result = 31 * result + (coverShapeType == null ? 0 : coverShapeType.hashCode());
        result = 31 * result + (coverShapeDetail1 == null ? 0 : coverShapeDetail1.hashCode());
        result = 31 * result + (coverShapeDetail2 == null ? 0 : coverShapeDetail2.hashCode());
        result = 31 * result + (coverShapeDetail3 == null ? 0 : coverShapeDetail3.hashCode());
        result = 31 * result + (coverShapeDetail4 == null ? 0 : coverShapeDetail4.hashCode());
        result = 31 * result + source.hashCode();
        return result;
    }

    public boolean isAiGenerated() {
        return isAiGenerated;
    }

    public String getCoverImageUri() {
        return coverImageUri;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names: the prefix is PlaylistEntity and the
        // first two fields print as id= and name=.
        return "PlaylistEntity(" +
                "id=" + playlistId + ", " +
                "name=" + playlistName + ", " +
                "createdAt=" + createdAt + ", " +
                "lastModified=" + lastModified + ", " +
                "isAiGenerated=" + isAiGenerated + ", " +
                "isQueueGenerated=" + isQueueGenerated + ", " +
                "coverImageUri=" + coverImageUri + ", " +
                "coverColorArgb=" + coverColorArgb + ", " +
                "coverIconName=" + coverIconName + ", " +
                "coverShapeType=" + coverShapeType + ", " +
                "coverShapeDetail1=" + coverShapeDetail1 + ", " +
                "coverShapeDetail2=" + coverShapeDetail2 + ", " +
                "coverShapeDetail3=" + coverShapeDetail3 + ", " +
                "coverShapeDetail4=" + coverShapeDetail4 + ", " +
                "source=" + source + ")";
    }

    public Integer getCoverColorArgb() {
        return coverColorArgb;
    }

    static {
        // Assigning the blank final ZERO by simple name before its declaration is legal in a
        // static initializer; it holds 0 once the class is initialized.
        ZERO = 0;
    }

    public static final int ZERO;
}
