package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import kotlin.coroutines.Continuation;

public final class BitmapFetcher implements SuspendTask {
	public final Bitmap bitmap;
	public final TaskScope environment;

	public static final class Factory implements SuspendTask.Factory {
		public SuspendTask createFromBitmap(Bitmap bitmap, TaskScope scope, ImageLoader2 imageLoader) {
			return new BitmapFetcher(bitmap, scope);
		}

		@Override
		public SuspendTask create(Object data, TaskScope scope, ImageLoader2 imageLoader) {
			// data must be a Bitmap; anything else fails here with ClassCastException.
			return createFromBitmap((Bitmap) data, scope, imageLoader);
		}
	}

	@Override
	public Object execute(Continuation continuation) {
		// Wraps the bitmap in a drawable using the scope context's resources and returns without
		// suspending.
		Resources resources = environment.getContext().getResources();
		return new DrawResult(
            new BitmapDrawable(resources, bitmap),
            false,
            CacheStrategy.MEMORY);

	}

	public BitmapFetcher(Bitmap bitmap, TaskScope environment) {
		this.bitmap = bitmap;
		this.environment = environment;
	}
}
