package unnamed

import android.content.Context
import android.util.Log
import java.io.File

/**
 * Keeps the last uncaught crash in a file so that the next launch can show it once: [install]
 * records it, [lastCrash] reads it back and [clear] drops it.
 */
object CrashReporter {
    private lateinit var file: File

    class Crash(private val text: String) {
        fun message(): String = text
    }

    fun install(context: Context) {
        file = File(context.filesDir, "last_crash.txt")
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            file.writeText(Log.getStackTraceString(e))
            previous?.uncaughtException(thread, e)
        }
    }

    fun hasCrash(): Boolean = file.exists()

    fun lastCrash(): Crash? = if (hasCrash()) Crash(file.readText()) else null

    fun clear() {
        file.delete()
    }
}
