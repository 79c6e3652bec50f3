package unnamed;

import android.util.Log;

import java.util.logging.Level;

/**
 * Whether Android's log is there to write to (on a device, and in Robolectric); create() makes the
 * holder whose loggers write to it.
 */
public abstract class FeatureProbe {
    public static boolean isSupported() {
        try {
            Class.forName("android.util.Log");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static FeatureHolder create() {
        AndroidLogger logger = new AndroidLogger();
        return new FeatureHolder(logger, logger) { };
    }

    /** Writes each line to Android's log under one tag, at the priority matching its level. */
    static final class AndroidLogger implements Logger, SecondaryLogger {
        private static final String TAG = "App";

        private static int priority(Level level) {
            int value = level.intValue();
            if (value >= Level.SEVERE.intValue()) return Log.ERROR;
            if (value >= Level.WARNING.intValue()) return Log.WARN;
            if (value >= Level.INFO.intValue()) return Log.INFO;
            return Log.DEBUG;
        }

        @Override
        public void log(Level level, String message) {
            Log.println(priority(level), TAG, message);
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            Log.println(priority(level), TAG, message + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
