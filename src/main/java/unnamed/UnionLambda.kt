/*
 * Both sets go unchanged, local first, to TuplesKt.to, and whatever that builds is returned.
 */
package unnamed

class UnionLambda : suspend (Set<Long>, Set<Long>) -> Any? {
    // Pairs the two sets
    override suspend fun invoke(
        local: Set<Long>,
        remote: Set<Long>,
    ): Any? = local to remote
}
