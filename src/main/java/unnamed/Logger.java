/*
 * Logging interface with a level-and-message method and a variant that also takes a throwable. The
 * static log shortcut asks LoggerFactory for a logger on every call and logs at INFO. The factory
 * returns FeatureHolder's primary logger when FeatureHolder.isAvailable() is true, and otherwise a
 * new ConsoleLogger.
 */
package unnamed;

import java.util.logging.Level;

public interface Logger {
    void log(Level level, String message);
    void logWithThrowable(Level level, String message, Throwable throwable);

    /** One line at INFO through the logger the factory picks. */
    static void log(String message) {
        LoggerFactory.create().log(Level.INFO, message);
    }

    public abstract static class LoggerFactory {
        public static Logger create() {
            if (FeatureHolder.isAvailable()) {
                return FeatureHolder.getInstance().primary;
            }
            return new ConsoleLogger();
        }
    }

    public static class ConsoleLogger implements Logger {
        @Override
        public void log(Level level, String message) {
            // Writes to standard output, for example "[INFO] started" for Level.INFO and
            // "started".
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            System.out.println("[" + level + "] " + message);
            // The stack trace also goes to standard output, right after the message line.
            throwable.printStackTrace(System.out);
        }
    }
}
