/*
 * Describes one media format by label and MIME type, whether a decoder exists, whether decoding is
 * hardware-accelerated, whether offload is supported, and a library song count. It is an immutable
 * value object: equals compares all six fields, hashCode folds all six with a multiplier of 31,
 * and toString prints them in declaration order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FormatSupportInfo {

    public final String label;
    public final String mimeType;

    public final boolean isDecoderAvailable;
    public final boolean isHardwareAccelerated;
    public final boolean isOffloadSupported;
    public final int librarySongCount;

    public FormatSupportInfo(String label, String mimeType, boolean isDecoderAvailable, boolean isHardwareAccelerated, boolean isOffloadSupported, int librarySongCount) {
        this.label = label;
        this.mimeType = mimeType;
        this.isDecoderAvailable = isDecoderAvailable;
        this.isHardwareAccelerated = isHardwareAccelerated;
        this.isOffloadSupported = isOffloadSupported;
        this.librarySongCount = librarySongCount;
    }

    public final boolean isOffloadSupported() {
        return isOffloadSupported;
    }

    public final boolean isHardwareAccelerated() {
        return isHardwareAccelerated;
    }

    /**
     * Checks fields in declaration order and stops at the first difference; the strings are
     * compared null-safely, the booleans and the count directly.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FormatSupportInfo)) {
            return false;
        } else {
            FormatSupportInfo other2 = (FormatSupportInfo)other;
            if (!Intrinsics.areEqual(this.label, other2.label)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mimeType, other2.mimeType)) {
                return false;
            } else if (this.isDecoderAvailable != other2.isDecoderAvailable) {
                return false;
            } else if (this.isHardwareAccelerated != other2.isHardwareAccelerated) {
                return false;
            } else if (this.isOffloadSupported != other2.isOffloadSupported) {
                return false;
            } else {
                return this.librarySongCount == other2.librarySongCount;
            }
        }
    }

    public final int getLibrarySongCount() {
        return librarySongCount;
    }

    /**
     * Both strings must be non-null here. Boolean.hashCode gives 1231 for true and 1237 for false,
     * so with a running value of 10, isOffloadSupported true and a count of 5 the last two steps
     * give 10 * 31 + 1231 = 1541, then 1541 * 31 + 5 = 47776; larger values wrap on int overflow.
     */
    public int hashCode() {
        var result = this.label.hashCode();
        result = result * 31 + this.mimeType.hashCode();
        result = result * 31 + Boolean.hashCode(this.isDecoderAvailable);
        result = result * 31 + Boolean.hashCode(this.isHardwareAccelerated);
        result = result * 31 + Boolean.hashCode(this.isOffloadSupported);
        result = result * 31 + Integer.hashCode(this.librarySongCount);
        return result;
    }

    public final boolean isDecoderAvailable() {
        return isDecoderAvailable;
    }

    public String toString() {
        return "FormatSupportInfo(label=" + this.label + ", mimeType=" + this.mimeType + ", isDecoderAvailable=" + this.isDecoderAvailable + ", isHardwareAccelerated=" + this.isHardwareAccelerated + ", isOffloadSupported=" + this.isOffloadSupported + ", librarySongCount=" + this.librarySongCount + ")";
    }

    public final String getLabel() {
        return label;
    }
}
