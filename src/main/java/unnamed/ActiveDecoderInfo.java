/*
 * Immutable value that pairs a decoder name with a hardware flag. equals, hashCode and toString
 * all use both fields, so it works as a map key or set element.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveDecoderInfo {
    public static final int DEFAULT_FLAGS = 0;
    public final boolean isHardware;

    public final String name;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActiveDecoderInfo)) {
            return false;
        }
        ActiveDecoderInfo activeDecoderInfo = (ActiveDecoderInfo) other;
        if (!Intrinsics.areEqual(this.name, activeDecoderInfo.name)) {
            return false;
        }
        return this.isHardware == activeDecoderInfo.isHardware;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // The hash is name.hashCode() times 31 plus the boolean's hash, which is 1231 for true and
        // 1237 for false. The name must be non-null here.
        return Boolean.hashCode(this.isHardware) + (this.name.hashCode() * 31);
    }

    public final boolean isHardware() {
        return this.isHardware;
    }

    @Override
    public String toString() {
        return "ActiveDecoderInfo(name=" + this.name + ", isHardware=" + this.isHardware + ')';
    }

    public ActiveDecoderInfo(String name, boolean z) {
        this.name = name;
        this.isHardware = z;
    }
}
