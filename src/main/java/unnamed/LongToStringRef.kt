/*
 * Singleton function object that turns a Long id into its decimal string, so 42 becomes "42".
 */
package unnamed

object LongToStringRef : kotlin.jvm.functions.Function1<Long, String> {
    override fun invoke(id: Long): String = id.toString()
}
