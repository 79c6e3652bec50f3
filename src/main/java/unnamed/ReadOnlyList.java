/*
 * List type also tagged with KMappedMarker, marking it as a Kotlin read-only mapped collection.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.List;

public interface ReadOnlyList extends List, KMappedMarker {
}
