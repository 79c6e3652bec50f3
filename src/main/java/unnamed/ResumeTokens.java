/*
 * Holds a single shared coroutine Symbol, RESUME_TOKEN, as a constant marker.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public abstract class ResumeTokens {
    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
}
