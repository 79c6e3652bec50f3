/*
 * Every levelled method goes through write and then log. write formats the message, and log
 * filters by level, appends the stack trace and prints it. The aliases differ only in priority and
 * in whether they take a throwable. Each tagged Logger is a new instance with its own level.
 */
package unnamed

import android.util.Log

/**
 * The app's logging facade: writes to logcat under a tag, formatting the message with its
 * arguments ("%s" style) and appending the throwable's stack trace. Messages below [level] are
 * dropped. The companion and [LogFactory] log under the default tag and hand out tagged loggers.
 */
open class AppLogger(private val defaultTag: String?) {
    /**
     * Compared with Log priority constants. The default VERBOSE drops nothing, while Log.WARN
     * drops DEBUG and INFO calls.
     */
    var level: Int = Log.VERBOSE

    fun log(message: String, priority: Int, tag: String?, t: Throwable?) {
        if (priority < level) return
        val text = if (t == null) message else message + "\n" + Log.getStackTraceString(t)
        // The tag argument wins, then the logger's own tag, then "App". write always passes null,
        // so the levelled methods use the logger's tag.
        Log.println(priority, tag ?: defaultTag ?: "App", text)
    }

    /**
     * With no arguments the message skips format, so a literal % prints as is. With arguments, a
     * placeholder that has no matching argument makes String.format throw.
     */
    private fun write(priority: Int, t: Throwable?, message: String, args: Array<out Any?>) =
        log(if (args.isEmpty()) message else message.format(*args), priority, null, t)

    fun d(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun d(t: Throwable?, message: String, vararg args: Any?) = write(Log.DEBUG, t, message, args)
    fun debug(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)
    fun i(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)
    fun info(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)
    fun w(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun w(t: Throwable?, message: String, vararg args: Any?) = write(Log.WARN, t, message, args)
    fun warn(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)
    fun warn(t: Throwable?, message: String, vararg args: Any?) = write(Log.WARN, t, message, args)
    fun e(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun error(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)
    fun error(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun logError(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)
    fun report(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)

    /** A logger that writes under one tag. */
    class Logger(tag: String) : AppLogger(tag)

    object LogFactory : AppLogger(null) {
        @JvmStatic
        fun forTag(tag: String): Logger = Logger(tag)

        @JvmStatic
        fun getLogger(tag: String): Logger = Logger(tag)

        fun get(tag: String): Logger = Logger(tag)
    }

    /**
     * Its default tag is null, so it logs under "App". factory, logFactory and logger are one
     * LogFactory object, whose level is separate from the companion's.
     */
    companion object : AppLogger(null) {
        @JvmField
        val factory: LogFactory = LogFactory
        val logFactory: LogFactory = LogFactory
        val logger: AppLogger = LogFactory

        fun forTag(tag: String): Logger = Logger(tag)
        fun getLogger(tag: String): Logger = Logger(tag)
        fun tag(tag: String): Logger = Logger(tag)
        fun get(tag: String): Logger = Logger(tag)
        fun create(tag: String): Logger = Logger(tag)
    }
}
