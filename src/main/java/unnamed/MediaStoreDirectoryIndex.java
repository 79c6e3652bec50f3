/*
 * Holds final references to three path-keyed maps: a set of child paths per parent path, and two
 * per-path audio counts. The maps are stored without copying. equals, hashCode and toString all
 * derive from the contents of those three maps.
 */
package unnamed;

import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreDirectoryIndex {
    public final Map<String, Set<String>> childrenByParent;
    public final Map<String, Integer> directAudioCountByPath;
    public final Map<String, Integer> totalAudioCountByPath;

    public MediaStoreDirectoryIndex(Map<String, Set<String>> childrenByParent, Map<String, Integer> directAudioCountByPath, Map<String, Integer> totalAudioCountByPath) {
        childrenByParent.getClass();
        directAudioCountByPath.getClass();
        totalAudioCountByPath.getClass();
        // Later changes to the caller's maps show through this index, because only the references
        // are kept.
        this.childrenByParent = childrenByParent;
        this.directAudioCountByPath = directAudioCountByPath;
        this.totalAudioCountByPath = totalAudioCountByPath;
    }

    public final Map<String, Set<String>> getChildrenByParent() {
        return this.childrenByParent;
    }

    public final Map<String, Integer> getDirectAudioCountByPath() {
        return this.directAudioCountByPath;
    }

    public final Map<String, Integer> getTotalAudioCountByPath() {
        return this.totalAudioCountByPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaStoreDirectoryIndex)) {
            return false;
        }
        MediaStoreDirectoryIndex mediaStoreDirectoryIndex = (MediaStoreDirectoryIndex) obj;
        // Map equality compares contents, so indexes built from distinct map instances that hold
        // the same entries are equal.
        if (!Intrinsics.areEqual(this.childrenByParent, mediaStoreDirectoryIndex.childrenByParent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.directAudioCountByPath, mediaStoreDirectoryIndex.directAudioCountByPath)) {
            return false;
        }
        return Intrinsics.areEqual(this.totalAudioCountByPath, mediaStoreDirectoryIndex.totalAudioCountByPath);
    }

    @Override
    public int hashCode() {
        // Combines the three map hashes with multiplier 31: hashes 1, 2 and 3 give (1*31+2)*31+3 =
        // 1026. Mutating a map after the index is used as a hash key changes this value.
        return (((this.childrenByParent.hashCode() * 31) + this.directAudioCountByPath.hashCode()) * 31) + this.totalAudioCountByPath.hashCode();
    }

    @Override
    public String toString() {
        return "MediaStoreDirectoryIndex(childrenByParent=" + this.childrenByParent + ", directAudioCountByPath=" + this.directAudioCountByPath + ", totalAudioCountByPath=" + this.totalAudioCountByPath + ")";
    }
}
