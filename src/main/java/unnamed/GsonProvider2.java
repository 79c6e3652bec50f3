package unnamed;

import com.google.gson.Gson;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class GsonProvider2 implements Provider {
  public static Gson getGson() {
    // Asks AppModule for the Gson on every call; a null from it fails the check.
    return (Gson) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGson());
  }
}
