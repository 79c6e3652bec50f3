package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app runs its work on. */
object DispatcherProvider {
    @JvmStatic
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    val default: CoroutineDispatcher = Dispatchers.Default

    fun io(): CoroutineDispatcher = io
}
