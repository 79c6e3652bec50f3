package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Holds a failure cause together with a flag telling whether it has been handled.
 */
open class FailedResult(val cause: Throwable, initiallyHandled: Boolean = false) {

    // Accessed only through handledUpdater, which looks this field up by name
    @Volatile
    private var `_handled$volatile`: Int = if (initiallyHandled) 1 else 0

    /**
     * Marks this failure as handled.
     * Returns true if it was not marked as handled before.
     */
    fun markHandled(): Boolean {
        // Compare-and-set from 0 to 1, so exactly one caller gets true, even under concurrent
        // calls.
        return handledUpdater.compareAndSet(this, 0, 1)
    }

    val isHandled: Boolean
        get() = handledUpdater.get(this) == 1

    override fun toString(): String {
        return "${this::class.java.simpleName}[$cause]"
    }

    companion object {

        /**
         * The field is found by name when the class initialises; renaming the volatile Int field
         * makes newUpdater throw.
         */
        @JvmField
        internal val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(FailedResult::class.java, "_handled\$volatile")
    }

}
