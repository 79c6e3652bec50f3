/*
 * Lets the Coil image loader show a Bitmap that is already in memory: the nested factory casts the
 * request data to Bitmap and pairs it with the request options, and fetch wraps it in a
 * BitmapDrawable built from the context's resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import coil.ImageLoader;
import coil.decode.DataSource;
import coil.fetch.DrawableResult;
import coil.fetch.Fetcher;
import coil.request.Options;
import kotlin.coroutines.Continuation;

public final class BitmapFetcher implements Fetcher {
	public final Bitmap bitmap;
	public final Options environment;

	public static final class Factory implements Fetcher.Factory {
		public Fetcher createFromBitmap(Bitmap bitmap, Options scope, ImageLoader imageLoader) {
			return new BitmapFetcher(bitmap, scope);
		}

		@Override
		public Fetcher create(Object data, Options scope, ImageLoader imageLoader) {
			// The cast throws ClassCastException for any data that is not a Bitmap, so this
			// factory only works for Bitmap data.
			return createFromBitmap((Bitmap) data, scope, imageLoader);
		}
	}

	@Override
	public Object fetch(Continuation continuation) {
		Resources resources = environment.getContext().getResources();
		// Returns at once without suspending; false marks the result as not sampled, and MEMORY
		// reports that no decoding or I/O took place.
		return new DrawableResult(
            new BitmapDrawable(resources, bitmap),
            false,
            DataSource.MEMORY);

	}

	public BitmapFetcher(Bitmap bitmap, Options environment) {
		this.bitmap = bitmap;
		this.environment = environment;
	}
}
