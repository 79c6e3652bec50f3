/*
 * Small Throwable utilities that list suppressed exceptions, render a stack trace to a String, and
 * attach one exception to another as suppressed.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import kotlin.ExceptionsKt;

public abstract class ThrowableHelper {
  public static List getCauseChain(final Throwable throwable) {
    throwable.getClass();
    // Returns the suppressed exceptions, not the getCause chain.
    return ExceptionsKt.getSuppressedExceptions(throwable);
  }

  public static String stackTraceToString(final Throwable throwable) {
    throwable.getClass();
    final StringWriter buffer;
    final PrintWriter writer;
    buffer = new StringWriter();
    writer = new PrintWriter(buffer);
    throwable.printStackTrace(writer);
    // Flushes before reading the buffer so every printed line is in it.
    writer.flush();
    final String stackTrace;
    stackTrace = buffer.toString();
    stackTrace.getClass();
    return stackTrace;
  }

  public static void addSuppressedTo(final Throwable throwable, final Throwable other) {
    throwable.getClass();
    other.getClass();
    // Skips self-suppression, which Throwable.addSuppressed rejects with IllegalArgumentException.
    if (throwable == other) return;
    ExceptionsKt.addSuppressed(throwable, other);
  }
}
