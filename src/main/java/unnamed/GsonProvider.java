/*
 * Hands out the AppModule singleton's Gson and throws NullPointerException if that provider method
 * returned null.
 */
package unnamed;

import com.google.gson.Gson;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class GsonProvider implements Provider {

    public static Gson createGson() {
        AppModule app = AppModule.INSTANCE;
        Gson provideGson = app.provideGson();
        return (Gson) Preconditions.checkNotNullFromProvides(provideGson);
    }
}
