/*
 * Sets a fixed User-Agent on each request, replacing any earlier value, and otherwise forwards the
 * request unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", "PixelPlayer/1.0 (Android; Music Player)")
                .build());
    }
}
