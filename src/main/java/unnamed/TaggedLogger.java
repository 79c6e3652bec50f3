/*
 * Sends log calls through a per-owner tag: tagFor derives the tag, AppLogger.LogFactory.forTag
 * fetches a logger for it, and withThreadName prefixes the message with the current thread's name.
 * Only logInfo and logError pass the message and a copy of args on to the logger. One shared
 * INSTANCE is created in the static initializer.
 */
package unnamed;

import java.util.Arrays;
import kotlin.text.StringsKt;

public final class TaggedLogger {
    public static final TaggedLogger INSTANCE;

    // Looks up the logger and builds the message, but writes nothing
    public final void logDebug(Object owner, String message, Object... args) {
        // The getClass calls throw NullPointerException on null arguments.
        owner.getClass();
        message.getClass();
        args.getClass();
        AppLogger.Logger logger = AppLogger.LogFactory.forTag(tagFor(owner));
        withThreadName(message);
        Arrays.copyOf(args, args.length);
        logger.getClass();
    }

    public final String tagFor(Object obj) {
        String tag;
        if (obj instanceof String) {
            tag = (String) obj;
        } else {
            tag = null;
        }

        // A String owner is used as the tag itself; any other owner gives its simple class name.
        // Either is cut to its first 23 characters, so a 30-character class name keeps 23.
        return StringsKt.take(tag == null ? obj.getClass().getSimpleName() : tag, 23);
    }

    public final void logInfo(Object owner, String message, Object... args) {
        owner.getClass();
        message.getClass();
        args.getClass();
        AppLogger.LogFactory.forTag(tagFor(owner)).info(withThreadName(message), Arrays.copyOf(args, args.length));
    }

    // Looks up the logger and builds the message, but writes nothing
    public final void logWarning(Object owner, String message, Object... args) {
        owner.getClass();
        message.getClass();
        args.getClass();
        AppLogger.Logger logger = AppLogger.LogFactory.forTag(tagFor(owner));
        withThreadName(message);
        Arrays.copyOf(args, args.length);
        logger.getClass();
    }

    public final void logError(Object owner, Throwable throwable, String message, Object... args) {
        owner.getClass();
        message.getClass();
        args.getClass();
        AppLogger.LogFactory.forTag(tagFor(owner)).error(throwable, withThreadName(message), Arrays.copyOf(args, args.length));
    }

    public final String withThreadName(String message) {
        // For example, "started" on thread main becomes "[main] - started".
        return "[" + Thread.currentThread().getName() + "] - " + message;
    }

    static {
        INSTANCE = new TaggedLogger();
    }
}
