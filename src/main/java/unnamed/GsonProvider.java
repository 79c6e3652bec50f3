package unnamed;

import com.google.gson.Gson;

public abstract class GsonProvider implements Codec {

    /**
     * The value returned by checkProvided is cast to Gson, so it must be one.
     */
    public static Gson createGson() {
        AppModule app = AppModule.INSTANCE;
        Gson provideGson = app.provideGson();
        return (Gson) Preconditions2.checkProvided(provideGson);
    }
}
