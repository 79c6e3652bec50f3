/*
 * Throws a checked IOException with the given message from a method that declares no checked
 * exceptions.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionThrower {

	public static void throwIoException(String message) {
		try {
			throw new IOException(message);
		} catch (Throwable thrown) {
			// rethrow never returns normally; this throw only satisfies the compiler.
			throw rethrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
