/*
 * A suspend function that returns the held list itself on every call and never actually suspends.
 */
package unnamed

class ListSuspendLambda(
    private val list: List<String>,
) : suspend () -> List<String> {
    override suspend fun invoke(): List<String> {
        return list
    }
}
