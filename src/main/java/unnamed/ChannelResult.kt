/*
 * Wraps a channel operation result in one untyped holder: a plain value means success, a shared
 * Failed instance means failure, and a Closed instance carries the close cause. Because Closed
 * extends Failed, the failure checks also cover closed results, while isClosed and exceptionOrNull
 * single out the closed case. The companion factories build each of the three kinds.
 */
package unnamed

@JvmInline
public value class ChannelResult<out T> internal constructor(
    private val holder: Any?
) {
    internal open class Failed {
        public override fun toString(): String = "Failed"
    }

    internal class Closed(
        @JvmField public val cause: Throwable?
    ) : Failed() {
        public override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        public override fun hashCode(): Int = cause.hashCode()
        public override fun toString(): String = "Closed($cause)"
    }
    public override fun toString(): String = if (holder is Closed) holder.toString() else "Value($holder)"

    internal companion object {
        /**
         * One shared Failed instance serves every plain failure, since it carries no data.
         */
        private val failed = Failed()

        public fun <E> success(value: E): ChannelResult<E> = ChannelResult(value)
        public fun <E> failure(): ChannelResult<E> = ChannelResult(failed)
        public fun <E> closed(cause: Throwable?): ChannelResult<E> = ChannelResult(Closed(cause))
    }

    /**
     * A null holder counts as success, because only Failed instances mark failure.
     */
    public val isSuccess: Boolean get() = holder !is Failed
    public val isFailure: Boolean get() = holder is Failed
    public val isClosed: Boolean get() = holder is Closed
    public fun exceptionOrNull(): Throwable? = (holder as? Closed)?.cause
    @Suppress("UNCHECKED_CAST")
    public fun getOrNull(): T? = if (holder !is Failed) holder as T else null

    /**
     * Returns the encapsulated value on success, throws the close cause if the channel was closed,
     * and throws [IllegalStateException] otherwise.
     */
    public fun getOrThrow(): T {
        return if (holder !is Failed) {
            @Suppress("UNCHECKED_CAST")
            holder as T
        } else if (holder is Closed) {
            // When the cause is null, error throws IllegalStateException instead.
            throw holder.cause ?: error("Trying to call 'getOrThrow' on a channel closed without a cause")
        } else {
            error("Trying to call 'getOrThrow' on a failed result of a non-closed channel")
        }
    }
}
