/*
 * Combines includers with append and resolves an include request plus a path into a GroupedMap.
 */
package unnamed;

import com.typesafe.config.ConfigIncludeContext;

public interface Includer {
    Includer append(Includer other);

    GroupedMap resolve(ConfigIncludeContext request, String path);
}
