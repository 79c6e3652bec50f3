package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Decides whether a path is excluded by comparing the most specific matching exclude and include
 * prefixes.
 */
public final class PathPrefixFilter {
    public final boolean hasRules;
    public final Set<String> includedPaths;
    public final Set<String> excludedPaths;

    /**
     * Both sets must be non-null. Null or blank entries are dropped, and one trailing slash is
     * stripped, so "/a/" and "/a" are the same rule.
     */
    public PathPrefixFilter(Set<String> included, Set<String> excluded) {
        included.getClass();
        excluded.getClass();
        Set<String> includedSource = included;
        Collection normalized = new ArrayList();
        for (Object path : includedSource) {
            String norm = this.normalizePath((String) path);
            if (norm != null) {
                ((Collection) normalized).add(norm);
            }
        }
        this.includedPaths = CollectionsKt.toSet(normalized);

        Set<String> excludedSource = excluded;
        normalized = new ArrayList();
        for (Object path : excludedSource) {
            String norm = this.normalizePath((String) path);
            if (norm != null) {
                ((Collection) normalized).add(norm);
            }
        }
        this.excludedPaths = CollectionsKt.toSet(normalized);

        this.hasRules = !this.includedPaths.isEmpty() || !this.excludedPaths.isEmpty();
    }

    public final boolean isUnderPath(String prefix, String path) {
        if (!StringsKt.startsWith(path, prefix, true)) {
            return false;
        }

        if (path.length() == prefix.length()) {
            return true;
        }

        // Requires a separator right after the prefix, so "/a" covers "/a/b" but not "/ab".
        return path.charAt(prefix.length()) == '/';
    }

    public final String normalizePath(String raw) {
        if (raw == null || StringsKt.isBlank(raw)) {
            return null;
        }

        if (StringsKt.endsWith(raw, "/", false)) {
            return StringsKt.dropLast(raw, 1);
        }

        return raw;
    }

    // The longest matching exclude prefix has to be longer than the longest matching include prefix.
    public final boolean isExcluded(String input) {
        input.getClass();

        // With no rules at all, nothing is excluded.
        if (!this.hasRules) {
            return false;
        }

        int bestExclude = -1;
        Iterator iterator = this.excludedPaths.iterator();
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            if (this.isUnderPath(item, input) && item.length() > bestExclude) {
                bestExclude = item.length();
            }
        }

        // If no exclude prefix matches, the include rules are never consulted.
        if (bestExclude == -1) {
            return false;
        } else {
            int bestInclude = -1;
            iterator = this.includedPaths.iterator();
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                if (this.isUnderPath(item, input) && item.length() > bestInclude) {
                    bestInclude = item.length();
                }
            }
            // A tie goes to include. With exclude "/a" and include "/a/b", the path "/a/b/c" scores 2
            // against 4 and is not excluded. "/a/bc" misses the include rule and is excluded.
            return bestExclude > bestInclude;
        }
    }
}
