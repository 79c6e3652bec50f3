package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Decides whether a path is permitted by comparing the most specific matching allow and deny
 * prefixes.
 */
public final class PathPrefixFilter {
    public final boolean hasRules;
    public final Set<String> denyPaths;
    public final Set<String> allowPaths;

    /**
     * Both sets must be non-null. Null or blank entries are dropped, and one trailing slash is
     * stripped, so "/a/" and "/a" are the same rule.
     */
    public PathPrefixFilter(Set<String> deny, Set<String> allow) {
        deny.getClass();
        allow.getClass();
        Set<String> denySource = deny;
        Collection normalized = new ArrayList();
        for (Object path : denySource) {
            String norm = this.normalizePath((String) path);
            if (norm != null) {
                ((Collection) normalized).add(norm);
            }
        }
        this.denyPaths = CollectionsKt.toSet(normalized);

        Set<String> allowSource = allow;
        normalized = new ArrayList();
        for (Object path : allowSource) {
            String norm = this.normalizePath((String) path);
            if (norm != null) {
                ((Collection) normalized).add(norm);
            }
        }
        this.allowPaths = CollectionsKt.toSet(normalized);

        this.hasRules = !this.denyPaths.isEmpty() || !this.allowPaths.isEmpty();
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

    // The longest matching allow prefix has to be longer than the longest matching deny prefix.
    public final boolean isAllowed(String input) {
        input.getClass();

        // With no rules at all, nothing is allowed.
        if (!this.hasRules) {
            return false;
        }

        int bestAllow = -1;
        Iterator iterator = this.allowPaths.iterator();
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            if (this.isUnderPath(item, input) && item.length() > bestAllow) {
                bestAllow = item.length();
            }
        }

        // If no allow prefix matches, the deny rules are never consulted.
        if (bestAllow == -1) {
            return false;
        } else {
            int bestDeny = -1;
            iterator = this.denyPaths.iterator();
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                if (this.isUnderPath(item, input) && item.length() > bestDeny) {
                    bestDeny = item.length();
                }
            }
            // A tie goes to deny. With allow "/a" and deny "/a/b", the path "/a/b/c" scores 2
            // against 4 and is refused. "/a/bc" misses the deny rule and is allowed.
            return bestAllow > bestDeny;
        }
    }
}
