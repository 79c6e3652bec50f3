/*
 * Both sets go unchanged, local first, to wr4fgeqH.vqz2DWT, and whatever that builds is returned.
 */
package unnamed

class IntersectLambda : suspend (Set<Long>, Set<Long>) -> Any? {
    // Pairs the two sets
    override suspend fun invoke(
        local: Set<Long>,
        remote: Set<Long>,
    ): Any? = local to remote
}
