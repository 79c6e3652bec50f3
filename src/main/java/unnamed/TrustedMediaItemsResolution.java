/*
 * Value holder pairing a media item list with a trusted artwork grant list; equality, hash code
 * and text all use both lists in that order.
 */
package unnamed;

import java.util.List;

public final class TrustedMediaItemsResolution {
    public final List mediaItems;
    public final List trustedArtworkGrantItems;

    /**
     * getClass() throws NullPointerException for a null list before any field is assigned.
     */
    public TrustedMediaItemsResolution(List mediaItems, List trustedArtworkGrantItems) {
        mediaItems.getClass();
        trustedArtworkGrantItems.getClass();
        this.mediaItems = mediaItems;
        this.trustedArtworkGrantItems = trustedArtworkGrantItems;
    }

    /**
     * Equal only to another instance whose two lists each compare equal via
     * KotlinIntrinsics.areEqual.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TrustedMediaItemsResolution) {
            TrustedMediaItemsResolution other = (TrustedMediaItemsResolution) obj;
            if (KotlinIntrinsics.areEqual(mediaItems, other.mediaItems)) {
                if (KotlinIntrinsics.areEqual(trustedArtworkGrantItems, other.trustedArtworkGrantItems)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final List getMediaItems() {
        return mediaItems;
    }

    public final List getTrustedArtworkGrantItems() {
        return trustedArtworkGrantItems;
    }

    /**
     * Combines list hashes as 31 times the media hash plus the grants hash, so hashes 2 and 5 give
     * 67.
     */
    public int hashCode() {
        return (mediaItems.hashCode() * 31) + trustedArtworkGrantItems.hashCode();
    }

    public String toString() {
        return "TrustedMediaItemsResolution(mediaItems=" + mediaItems + ", trustedArtworkGrantItems=" + trustedArtworkGrantItems + ")";
    }
}
