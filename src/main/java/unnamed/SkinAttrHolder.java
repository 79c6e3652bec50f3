/*
 * Keeps a mutable map from skin attribute name to integer value and hands it out as the default
 * skin attributes.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

import com.qmuiteam.qmui.skin.defaultAttr.IQMUISkinDefaultAttrProvider;

public class SkinAttrHolder implements IQMUISkinDefaultAttrProvider {
    public SimpleArrayMap<String, Integer> skinAttrs = new SimpleArrayMap<>();

    @Override // IQMUISkinDefaultAttrProvider
    public SimpleArrayMap<String, Integer> getDefaultSkinAttrs() {
        // Returns the live map, not a copy, so later putSkinAttr calls show up for anyone already
        // holding this result.
        return this.skinAttrs;
    }

    public void putSkinAttr(String str, int i) {
        // Putting a name that is already present replaces its earlier value.
        this.skinAttrs.put(str, Integer.valueOf(i));
    }
}
