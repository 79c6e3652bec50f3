package unnamed;

import okhttp3.OkHttpClient;

public abstract class HttpClients
implements Codec {
    /**
     * Each call asks AppModule again, and nothing is cached here.
     */
    public static final OkHttpClient getHttpClient() {
        return (OkHttpClient)Preconditions2.checkProvided(AppModule.INSTANCE.provideLoggingClient());
    }
}
