/*
 * Immutable value object describing one storage location: its root File, a display name, a
 * StorageType and whether it is removable. Its equality is value-based over all four fields.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

public final class StorageInfo {
    public final File path;
    public final String displayName;
    public final StorageType storageType;
    public final boolean isRemovable;

    public final File getPath() {
        return this.path;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final StorageType getStorageType() {
        return this.storageType;
    }

    public final boolean isRemovable() {
        return this.isRemovable;
    }

    /**
     * Stores the arguments as given, with no checks.
     */
    public StorageInfo(File path, String displayName, StorageType storageType, boolean isRemovable) {
        this.path = path;
        this.displayName = displayName;
        this.storageType = storageType;
        this.isRemovable = isRemovable;
    }

    @Override
    public String toString() {
        return "StorageInfo(path=" + this.path + ", displayName=" + this.displayName + ", storageType=" + this.storageType + ", isRemovable=" + this.isRemovable + ")";
    }

    @Override
    public int hashCode() {
        // Calls hashCode on path, displayName and storageType directly, so those must be non-null
        // here. The fields are combined in the same order that equals compares them, so equal
        // objects hash alike.
        int result = this.path.hashCode();
        result = result * 31 + this.displayName.hashCode();
        result = result * 31 + this.storageType.hashCode();
        result = result * 31 + Boolean.hashCode(this.isRemovable);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StorageInfo)) {
            return false;
        } else {
            StorageInfo that = (StorageInfo) other;
            // Objects.equals uses File's own equality for paths and string content for display
            // names.
            if (!Objects.equals(this.path, that.path)) {
                return false;
            } else if (!Objects.equals(this.displayName, that.displayName)) {
                return false;
            } else if (this.storageType != that.storageType) {
                return false;
            } else {
                return this.isRemovable == that.isRemovable;
            }
        }
    }
}
