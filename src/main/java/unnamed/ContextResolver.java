/*
 * Dagger-style provider that returns the holder's Context, failing through
 * Preconditions.checkNotNullFromProvides when it is null.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class ContextResolver
implements Provider {
    public static final Context getContext(ContextHolder holder) {
        return (Context)Preconditions.checkNotNullFromProvides(holder.getContext());
    }
}
