/*
 * Cache lookup key combining a UriHolder type, an optional name and a cache strategy, with value
 * equality and hashing over all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LookupKey extends BaseKey {
    public final UriHolder type;
    public final String name;
    public final CacheStrategy kind;

    public LookupKey(UriHolder type, String name, CacheStrategy kind) {
        super(null);
        this.type = type;
        this.name = name;
        this.kind = kind;
    }

    public final UriHolder getType() {
        return this.type;
    }

    public final CacheStrategy getKind() {
        return this.kind;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LookupKey)) {
            return false;
        } else {
            LookupKey that = (LookupKey)other;
            // type and name use null-safe equals, while kind is compared with ==, that is, by
            // identity.
            if (Intrinsics.areEqual(this.type, that.type) && Intrinsics.areEqual(this.name, that.name) && this.kind == that.kind) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // type and kind are dereferenced directly, so hashCode throws NullPointerException if
        // either is null; only name may be null.
        int typeHash = this.type.hashCode();
        String name = this.name;
        int nameHash;
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
        }

        // With a null name, nameHash is 0, so the result reduces to typeHash*31*31 plus kind's
        // hash.
        return (typeHash * 31 + nameHash) * 31 + this.kind.hashCode();
    }
}
