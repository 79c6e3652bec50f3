/*
 * Adds a fixed Referer header to requests whose URL contains one host string, matched
 * case-sensitively; all other requests pass through untouched, and header() replaces any existing
 * Referer.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RefererInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // Requests to y.qq.com get a matching Referer header; others pass unchanged.
        return chain.proceed(StringUtils.contains(original.url().toString(), "y.qq.com", false, 2, null)
                ? original.newBuilder().header("Referer", "https://y.qq.com/").build() : original);
    }
}
