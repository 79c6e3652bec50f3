/*
 * Builds a media session controller asynchronously for a session token with a listener attached,
 * and returns the future that yields the controller.
 */
package unnamed;

import android.content.Context;

import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;

public final class MediaControllerFactory {
    public final ListenableFuture createController(Context context, SessionToken token, MediaController.Listener listener) {
        ListenableFuture future = (new MediaController.Builder(context, token)).setListener(listener).buildAsync();
        return future;
    }
}
