package unnamed;

import com.google.gson.Gson;
import dagger.internal.Provider;

public abstract class GsonProvider2 implements Provider {
  public static Gson getGson() {
    // Looks up the provided key on every call. The cast fails if the stored instance is not a
    // Gson.
    return (Gson) InstanceLookup.getInstance(GsonFactory.INSTANCE.provide());
  }
}
