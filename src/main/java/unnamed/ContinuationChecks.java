/*
 * Each method only forces a NullPointerException through getClass when given null; asContinuation
 * then returns its argument unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationChecks {
	public static final void requireContinuation(Continuation c)
	{
		c.getClass();
	}

	public static final void checkContinuation(Continuation c)
	{
		c.getClass();
	}

	public static final Continuation asContinuation(Continuation c) {
		c.getClass();
		return c;
	}
}
