/*
 * Callback that reports an operation's outcome, either an exception or a string result.
 */
package unnamed;

public interface ErrorCallback {
    void onError(Exception exception);

    void onSuccess(String result);
}
