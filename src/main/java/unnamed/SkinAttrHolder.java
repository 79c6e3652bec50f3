package unnamed;

import androidx.collection.SimpleArrayMap;

public class SkinAttrHolder implements DefaultSkinAttrProvider {
    /**
     * Public and mutable; the getter returns this same map, not a copy.
     */
    public SimpleArrayMap<String, Integer> skinAttrs = new SimpleArrayMap<>();

    @Override // unnamed.DefaultSkinAttrProvider
    public SimpleArrayMap<String, Integer> getDefaultSkinAttrs() {
        return this.skinAttrs;
    }

    /**
     * A second put with the same name replaces the earlier value.
     */
    public void putSkinAttr(String str, int i) {
        this.skinAttrs.put(str, Integer.valueOf(i));
    }
}
