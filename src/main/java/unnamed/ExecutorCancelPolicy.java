/*
 * The Method is looked up once in the static initializer and cached in a static field. Every
 * setRemoveOnCancel call then reuses it, so the lookup happens only at class initialization.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

// Invokes setRemoveOnCancelPolicy(true) reflectively on a ScheduledThreadPoolExecutor. Returns whether it was applied.
public abstract class ExecutorCancelPolicy {

    public static final Method setRemoveOnCancelMethod;

    static {
        // Any failure during lookup leaves the field null, which later makes setRemoveOnCancel
        // return false instead of throwing.
        Method method = null;
        try {
            Class<?>[] parameterTypes = {Boolean.TYPE};
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", parameterTypes);
        } catch (Throwable ignored) {
        }

        setRemoveOnCancelMethod = method;
    }


    public static final boolean setRemoveOnCancel(Executor executor) {
        try {
            // Executors of any other type are not rejected; they are reported as not configured.
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) executor : null;
            if (scheduledThreadPoolExecutor == null) {
                return false;
            }
            Method method = setRemoveOnCancelMethod;
            if (method == null) {
                return false;
            }
            method.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
