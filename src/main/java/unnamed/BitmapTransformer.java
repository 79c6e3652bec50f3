package unnamed;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;

public interface BitmapTransformer {
    String getCacheKey();

    /**
     * Takes a Kotlin continuation, so the result may be the suspension marker rather than the
     * bitmap.
     */
    Object transform(Bitmap bitmap, Size2 size, Continuation continuation);
}
