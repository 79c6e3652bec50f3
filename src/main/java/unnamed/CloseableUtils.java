package unnamed;

import kotlin.ExceptionsKt;
import kotlin.jdk7.AutoCloseableKt;

public abstract class CloseableUtils {
	/**
	 * A null closeable is ignored.
	 */
	public static final void closeAndSuppress(AutoCloseable closeable, Throwable throwable) {
		if (closeable == null) {
			return;
		}

		// With no pending failure, an exception from close propagates to the caller.
		if (throwable == null) {
			AutoCloseableKt.closeFinally(closeable, null);
			return;
		}

		try {
			AutoCloseableKt.closeFinally(closeable, null);
		} catch (Throwable closeException) {
			// Keep the original failure and attach the close failure to it
			ExceptionsKt.addSuppressed(throwable, closeException);
		}
	}
}
