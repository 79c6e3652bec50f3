package unnamed;

import java.io.IOException;

public abstract class RetryableErrors {
    /**
     * Any IOException, HTTP 429, or status 500 and up is retryable. Anything else, including null,
     * is not.
     */
    public static final boolean isRetryable(Throwable error) {
      if (error instanceof IOException) {
         return true;
      } else {
         if (error instanceof HttpStatusException) {
            HttpStatusException httpError = (HttpStatusException)error;
            if (httpError.getStatusCode() == 429 || httpError.getStatusCode() >= 500) {
               return true;
            }
         }

         return false;
      }
   }
}
