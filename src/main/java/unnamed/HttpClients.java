/*
 * Dagger-style provider that returns the OkHttpClient built by AppModule, failing through
 * Preconditions if the module returns null.
 */
package unnamed;

import okhttp3.OkHttpClient;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class HttpClients
implements Provider {
    public static final OkHttpClient getHttpClient() {
        return (OkHttpClient)Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient());
    }
}
