// Stand-in for Kyant TagLib's Metadata (not served here): only the tag property map.
package com.kyant.taglib;

import java.util.HashMap;

public final class Metadata {
    private final HashMap<String, String[]> propertyMap;

    public Metadata(HashMap<String, String[]> propertyMap) {
        this.propertyMap = propertyMap;
    }

    /** Upper-case tag field names (e.g. "TITLE", "ARTIST", "LYRICS") to their values. */
    public HashMap<String, String[]> getPropertyMap() {
        return propertyMap;
    }
}
