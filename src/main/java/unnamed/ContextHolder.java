/*
 * Keeps a Context and resolves its Application through Hilt's Contexts helper on each
 * getApplication call.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public Application getApplication() {
        return Contexts.getApplication(this.context);
    }
}
