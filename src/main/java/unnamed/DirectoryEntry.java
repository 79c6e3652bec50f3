/*
 * Immutable value record for one directory: its File, the counts of audio files directly inside it
 * and in total, a canonical path, an optional display name and a blocked flag. Every field is set
 * once in the constructor and is exposed as a public final field; all but directAudioCount also
 * have a getter. equals, hashCode and toString all use the six fields in the same order, so two
 * entries are equal only when every field matches.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

/** 目录条目：记录目录及其中的音频文件数量 */
public final class DirectoryEntry {
    public final File file;
    public final int directAudioCount;
    public final int totalAudioCount;
    public final String canonicalPath;
    public final String displayName;
    public final boolean blocked;

    /**
     * 构造目录条目。
     *
     * @param file 对应的 File 对象，不能为 null
     * @param directAudioCount 目录下直接包含的音频文件数量
     * @param totalAudioCount 目录下音频文件的总数量
     * @param canonicalPath 规范化路径，不能为 null
     * @param displayName 显示名称（可为 null）
     * @param blocked 是否被屏蔽
     */
    public DirectoryEntry(
        File file,
        int directAudioCount,
        int totalAudioCount,
        String canonicalPath,
        String displayName,
        boolean blocked
    ) {
        this.file = file;
        this.directAudioCount = directAudioCount;
        this.totalAudioCount = totalAudioCount;
        this.canonicalPath = canonicalPath;
        this.displayName = displayName;
        this.blocked = blocked;
    }

    public final File getFile() {
        return this.file;
    }

    public final String getCanonicalPath() {
        return this.canonicalPath;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }

    public final int getTotalAudioCount() {
        return this.totalAudioCount;
    }

    @Override
    public String toString() {
        File file = this.file;
        int directAudioCount = this.directAudioCount;
        int totalAudioCount = this.totalAudioCount;
        String canonicalPath = this.canonicalPath;
        String displayName = this.displayName;
        boolean blocked = this.blocked;
        // Prints the flag under the label isBlocked, matching the getter rather than the field
        // name.
        StringBuilder builder = new StringBuilder("DirectoryEntry(file=")
            .append(file)
            .append(", directAudioCount=")
            .append(directAudioCount)
            .append(", totalAudioCount=")
            .append(totalAudioCount)
            .append(", canonicalPath=")
            .append(canonicalPath)
            .append(", displayName=")
            .append(displayName)
            .append(", isBlocked=");
        return builder.append(blocked).append(")").toString();
    }

    @Override
    public int hashCode() {
        // Hashing starts from the file, and canonicalPath is also dereferenced, so both must be
        // non-null here; a null displayName contributes 0 instead.
        int result = this.file.hashCode();
        result = result * 31 + Integer.hashCode(this.directAudioCount);
        result = result * 31 + Integer.hashCode(this.totalAudioCount);
        result = result * 31 + this.canonicalPath.hashCode();
        String displayName = this.displayName;
        result = result * 31 + (displayName == null ? 0 : displayName.hashCode());
        // Entries that differ only in the flag still hash apart: Boolean.hashCode gives 1231 for
        // true and 1237 for false.
        result = result * 31 + Boolean.hashCode(this.blocked);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof DirectoryEntry)) return false;
        DirectoryEntry it = (DirectoryEntry) o;
        // Intrinsics.areEqual uses equals but treats two nulls as equal, so two entries with null
        // displayName can still match.
        if(!Intrinsics.areEqual(this.file, it.file)) return false;
        if(this.directAudioCount != it.directAudioCount) return false;
        if(this.totalAudioCount != it.totalAudioCount) return false;
        if(!Intrinsics.areEqual(this.canonicalPath, it.canonicalPath)) return false;
        if(!Intrinsics.areEqual(this.displayName, it.displayName)) return false;
        return this.blocked == it.blocked;
    }
}
