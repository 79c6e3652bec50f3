/*
 * Decodes a JSON object as a map by stepping one flat index over alternating keys and values: even
 * indices yield the key itself as a JSON primitive, odd indices the value stored under that key.
 * Keys are copied into a list at construction, so the element count is twice the key count.
 */
package unnamed;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.Json;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class MapDecoder extends TaggedDecoder {
	public int index = -1;
	public final JsonObject map;
	public final List keys;
	public final int elementCount;

	public ChangeBase getValueForKey(String s) {
		s.getClass();
		// Even positions are keys, odd positions are the values of those keys
		boolean isKey = this.index % 2 == 0;
		return isKey ? JsonPrimitives.fromString(s) : (ChangeBase) MapUtilsKt.getOrDefaultValue(this.getMap(), s);
	}

	public String getElementName(MetadataTable desc, int index) {
		desc.getClass();
		// Keys and values share a key slot, so index / 2 picks it; example: keys [a, b] give
		// indices 0 to 3, and index 3 names key b.
		return (String) this.keys.get(index / 2);
	}

	public JsonObject getMap() {
		return this.map;
	}

	public int decodeElementIndex(MetadataTable desc) {
		desc.getClass();
		// Returns -1 after index reaches elementCount - 1; an empty object returns -1 on the first
		// call.
		return this.index < this.elementCount - 1 ? ++this.index : -1;
	}

	public void endStructure(MetadataTable desc) {
		desc.getClass();
	}

	public MapDecoder(Json json, JsonObject map) {
		super(json, map, null, null, 12, null);
		this.map = map;
		this.keys = CollectionsKt.toList((Iterable) this.getMap().keySet());
		this.elementCount = this.keys.size() * 2;
		this.index = -1;
	}
}
