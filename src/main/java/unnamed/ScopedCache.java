/*
 * Caches computed values per SerialDescriptor and CacheKey in a two-level map: the outer map,
 * sized 16, maps each descriptor to an inner map from key to value. getOrCompute tries lookup
 * first, and on a miss it invokes the supplier once and saves the result through store.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.internal.CreateMapForCacheKt;

public final class ScopedCache {
    public final Map cache = CreateMapForCacheKt.createMapForCache(16);

    public final Object getOrCompute(SerialDescriptor element, CacheKey cacheKey, Function0 function0) {
        Object objLookup = lookup(element, cacheKey);
        // A null result counts as a miss, so a supplier that returns null is invoked again on
        // every call.
        if (objLookup != null) {
            return objLookup;
        }
        Object objInvoke = function0.invoke();
        store(element, cacheKey, objInvoke);
        return objInvoke;
    }

    public final Object lookup(SerialDescriptor element, CacheKey cacheKey) {
        Object obj;
        Map map = (Map) this.cache.get(element);
        if (map != null) {
            obj = map.get(cacheKey);
        } else {
            obj = null;
        }
        return obj;
    }

    public final void store(SerialDescriptor element, CacheKey cacheKey, Object obj) {
        Object objCreate = this.cache.get(element);
        if (objCreate == null) {
            // The inner map is created with capacity 2 the first time a descriptor gets a value.
            objCreate = CreateMapForCacheKt.createMapForCache(2);
            this.cache.put(element, objCreate);
        }
        ((Map) objCreate).put(cacheKey, obj);
    }

    /**
     * Defines no equals or hashCode, so keys match by identity only: a new CacheKey instance never
     * hits an entry stored under another one.
     */
    public static final class CacheKey {
    }
}
