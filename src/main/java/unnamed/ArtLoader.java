/*
 * Decodes a downsampled bitmap from a URI or path string. loadSampledBitmap filters the source by
 * scheme, reads it through readBytesUpTo up to the small bitmap config's source byte limit, probes
 * the image size, then decodes at a power-of-two sample size. An unparseable or disallowed source,
 * a missing stream, an empty or over-limit read, or an unreadable header gives null, while read
 * errors propagate to the caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;

/**
 * Loads downsampled bitmaps from local art URIs or paths, reading at most a bounded number of bytes.
 */
public abstract class ArtLoader {

    public static final Bitmap loadSampledBitmap(Context context, String uriOrPath, int reqWidth, int reqHeight) {
        boolean isMediaStore = ImageSourceChecker.INSTANCE.isMediaStoreUri(uriOrPath);
        Uri artUri = null;
        try {
            artUri = Uri.parse(uriOrPath);
        } catch (Throwable ignored) {
        }
        if (artUri == null) return null;

        String scheme = artUri.getScheme();
        // Lowercasing with Locale.ROOT makes the scheme match case-insensitive and independent of
        // the device locale.
        String schemeLower = scheme == null ? null : scheme.toLowerCase(Locale.ROOT);
        // A bare absolute path such as /sdcard/a.jpg has no scheme and passes by its leading
        // slash, and media-store URIs pass whatever their scheme.
        boolean allowed = isMediaStore || CollectionsKt.contains(ALLOWED_SCHEMES, schemeLower) || ((schemeLower == null || StringsKt.isBlank(schemeLower)) && StringsKt.startsWith(uriOrPath, "/", false));
        if (!allowed) return null;

        Context appContext = context.getApplicationContext();
        byte[] bytes = null;
        InputStream stream = UriStreams.INSTANCE.openInputStream(appContext, artUri);
        if (stream != null) {
            try {
                bytes = ArtLoader.readBytesUpTo(stream, BitmapConfigProvider.INSTANCE.getSmallConfig().getSourceBytesLimit());
            } catch (Throwable e) {
                // closeFinally closes the stream and attaches any close error to the original
                // throwable, which is then rethrown.
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            CloseableKt.closeFinally(stream, null);
        }
        if (bytes == null) return null;

        BitmapFactory.Options bounds = new BitmapFactory.Options(); bounds.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight without decoding pixels, and non-positive
        // sizes mean the header was not recognised.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int width = bounds.outWidth; int height = bounds.outHeight;
        if (width <= 0 || height <= 0) return null;

        int inSampleSize = 1; int halfHeight = height / 2; int halfWidth = width / 2;
        // Example: a 4000x3000 image with a 1000x1000 request halves to 2000x1500. 1500/1 and
        // 2000/1 both reach 1000, so the size doubles to 2. Then 1500/2 is below 1000 and the loop
        // stops, leaving both decoded sides at or above the request.
        if (height > reqHeight || width > reqWidth) {
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) inSampleSize *= 2;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options(); opts.inSampleSize = inSampleSize; opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    public static final byte[] readBytesUpTo(InputStream input, int maxBytes) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int total = 0;
            int read;
            // Reads in 8 KB chunks and returns null as soon as the running total passes maxBytes,
            // so exactly maxBytes is accepted. An empty stream also yields null.
            while ((read = input.read(buf)) > 0) {
                total += read;
                if (total > maxBytes) return null;
                out.write(buf, 0, read);
            }
            byte[] result = out.toByteArray();
            return result.length == 0 ? null : result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows the given throwable without declaring checked exceptions. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final java.util.Set<String> ALLOWED_SCHEMES =
            SetsKt.setOf(new String[]{"content", "file", "android.resource", "pixelplay_local_art"});
}
