/*
 * Suspend function value that pairs two id sets unchanged, the first set as first.
 */
package unnamed

internal class SetMergeFunction : suspend (Set<String>, Set<String>) -> Pair<Set<String>, Set<String>> {
    override suspend fun invoke(a: Set<String>, b: Set<String>): Pair<Set<String>, Set<String>> =
        a.to(b)
}
