/*
 * Sets a fixed User-Agent and an Accept of application/json on each request, replacing any earlier
 * values, before passing it down the chain.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class JsonHeadersInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", "PixelPlayer/1.0 (Android; Music Player)")
                .header("Accept", "application/json")
                .build());
    }
}
