/*
 * Classifies a failure as retryable when it is any IOException, or a Retrofit HttpException with
 * status 429 or 500 and above.
 */
package unnamed;

import java.io.IOException;
import retrofit2.HttpException;

public abstract class RetryableErrors {
    public static final boolean isRetryable(Throwable error) {
      if (error instanceof IOException) {
         return true;
      } else {
         if (error instanceof HttpException) {
            HttpException httpError = (HttpException)error;
            // A 404 gives false and a 503 gives true; a null error fails both instanceof checks
            // and gives false.
            if (httpError.code() == 429 || httpError.code() >= 500) {
               return true;
            }
         }

         return false;
      }
   }
}
