package unnamed;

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
			CloseHelper.close(closeable);
			return;
		}

		try {
			CloseHelper.close(closeable);
		} catch (Throwable closeException) {
			// Keep the original failure and attach the close failure to it
			ThrowableUtils.addSuppressedTo(throwable, closeException);
		}
	}
}
