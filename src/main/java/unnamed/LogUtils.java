/*
 * Forwards a message and throwable at error priority, skipping the call when the logger's level is
 * set above that priority.
 */
package unnamed;

public abstract class LogUtils {
    public static final void logError(AppLogger logger, String message, Throwable th) {
        // 6 is the error priority
        if (logger.getLevel() <= 6) {
            logger.log(message, 6, null, th);
        }
    }
}
