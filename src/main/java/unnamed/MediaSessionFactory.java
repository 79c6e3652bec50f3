/*
 * Static helper that builds a MediaSession from a context, a tag and a session-hints Bundle.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public abstract class MediaSessionFactory {

   public static final MediaSession createMediaSession(Context context, String tag, Bundle sessionHints) {
      return new MediaSession(context, tag, sessionHints);
   }
}
