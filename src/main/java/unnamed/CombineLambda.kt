/*
 * Casts the second argument to zIT8G7D and hands it, with the emitter, to TcJpSDbv.N7eJnTOC.
 */
package unnamed

class CombineLambda : suspend (NXWSZmc, Any?) -> Unit {
    override suspend fun invoke(
        emitter: NXWSZmc,
        flow: Any?,
    ) = TcJpSDbv.N7eJnTOC(emitter, flow as zIT8G7D)
}
