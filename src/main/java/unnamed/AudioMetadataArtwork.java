/*
 * Immutable value holding an artwork's raw bytes and an optional MIME type, with equals, hashCode
 * and toString built from both fields.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class AudioMetadataArtwork {
    public final byte[] bytes;

    public final String mimeType;

    public AudioMetadataArtwork(
            byte[] bytes,
            String mimeType) {
        // Rejects a null array with NullPointerException, while mimeType is left nullable.
        bytes.getClass();
        // Stores the caller's array itself, and getBytes returns that same array, so changes made
        // by either side are visible to the other.
        this.bytes = bytes;
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioMetadataArtwork)) {
            return false;
        }
        AudioMetadataArtwork other = (AudioMetadataArtwork) o;
        if (!Intrinsics.areEqual(this.bytes, other.bytes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mimeType, other.mimeType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the array by content, then adds the MIME type's hash, or 0 when it is null.
        int hashCode = Arrays.hashCode(this.bytes) * 31;
        hashCode = hashCode + (this.mimeType == null ? 0 : this.mimeType.hashCode());
        return hashCode;
    }

    public String toString() {
        String java_util_Arrays_toString_bytes = Arrays.toString(this.bytes);
        String mimeType = this.mimeType;
        return "AudioMetadataArtwork(bytes=" + java_util_Arrays_toString_bytes + ", mimeType=" + mimeType + ")";
    }
}
