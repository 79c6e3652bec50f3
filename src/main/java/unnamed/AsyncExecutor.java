/*
 * Runs background work on a single worker thread that is created lazily, and posts work to the
 * main thread through a shared Handler. It also writes a string to preferences for roughly 5 in
 * 100 calls.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncExecutor {

    /**
     * Declared volatile so that the double-checked creation in execute and submit publishes a
     * fully built pool to other threads.
     */
    public static volatile ThreadPoolExecutor executor;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Random random = new Random();

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void saveSampledValue(String gdt, Context context) {
        if (context != null) {
            // nextInt(100) yields 0 to 99, so only the values 0 through 4 pass, a 5 in 100 chance.
            int value = random.nextInt(100);
            if (value < 5) {
                try {
                    context.getSharedPreferences("cb_test", 0).edit().putString("gdt", gdt).apply();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public static void createExecutor() {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // One core thread, one maximum thread and an unbounded queue mean tasks run one at a time
        // in submission order. The 30-second keep-alive does not apply to the core thread unless
        // core timeout is enabled.
        executor = new ThreadPoolExecutor(1, 1, 30L, timeUnit, linkedBlockingQueue);
    }

    public static void execute(Runnable runnable) {
        // Double-checked locking ensures only one pool is created even when the first calls race.
        if (executor == null) {
            synchronized (AsyncExecutor.class) {
                if (executor == null) {
                    createExecutor();
                }
            }
        }
        executor.execute(runnable);
    }

    public static Future submit(Callable callable) {
        if (executor == null) {
            synchronized (AsyncExecutor.class) {
                if (executor == null) {
                    createExecutor();
                }
            }
        }
        return executor.submit(callable);
    }
}
