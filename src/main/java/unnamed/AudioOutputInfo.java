/*
 * An immutable value that pairs an audio output's name with its OutputType. Two instances are
 * equal when both the name and the category match, and hashCode combines the same two fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AudioOutputInfo {

    public final String name;
    public final OutputType category;

    public AudioOutputInfo(String name, OutputType category) {
        this.name = name;
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioOutputInfo)) {
            return false;
        }
        AudioOutputInfo other = (AudioOutputInfo) o;
        // Intrinsics.areEqual compares the names with equals and also accepts two null names as
        // equal.
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        // The category is compared by identity, not with equals.
        return category == other.category;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // The name hash is multiplied by 31 and the category hash is added, so swapping the values
        // between two fields changes the result.
        return name.hashCode() * 31 + category.hashCode();
    }

    @Override
    public String toString() {
        return "AudioOutputInfo(name=" + name + ", category=" + category + ")";
    }

    public final OutputType getCategory() {
        return category;
    }

}
