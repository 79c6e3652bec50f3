package unnamed;

import android.content.Context;

public abstract class ContextResolver
implements Codec {
    /**
     * The holder must be non-null because it is dereferenced directly.
     */
    public static final Context getContext(ContextHolder holder) {
        return (Context)Preconditions2.checkProvided(holder.getContext());
    }
}
