package unnamed;

import android.net.Uri;

/**
 * Holds the uri exactly as given; nothing rejects null.
 */
public final class UriValue extends UriHolder.UriValueBase {
   public final Uri uri;

   public UriValue(Uri uri) {
      this.uri = uri;
   }
}
