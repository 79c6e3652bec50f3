/*
 * Declares a coroutine-style bitmap transformation for a target size, with a cache key.
 */
package unnamed;

import android.graphics.Bitmap;

import coil.size.Size;
import kotlin.coroutines.Continuation;

public interface BitmapTransformer {
    String getCacheKey();

    Object transform(Bitmap bitmap, Size size, Continuation continuation);
}
