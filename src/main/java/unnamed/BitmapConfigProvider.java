/*
 * Shrinks encoded images to fit a size profile. compress first reads only the image bounds and
 * returns the input unchanged when it already meets both the pixel and byte limits; otherwise it
 * hands off to decodeSampled and then compressUnderLimit. decodeSampled decodes at a power-of-two
 * sample size, and scaleBitmap then brings the longer side down to at most maxDimensionPx.
 * compressUnderLimit re-encodes as JPEG at falling qualities. Each profile is an immutable Config,
 * and two preset profiles, small and large, are built once in the static initializer. Each
 * intermediate bitmap is recycled once the next stage is done with it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class BitmapConfigProvider {
    public static final BitmapConfigProvider INSTANCE;
    public static final BitmapConfigProvider.Config smallConfig;
    public static final BitmapConfigProvider.Config largeConfig;

    public final byte[] compress(byte[] bytes, BitmapConfigProvider.Config config) {
        // Null and empty input give null, as do unreadable bounds and a failed decode further
        // down, so the caller sees one result for all of these cases.
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return null;
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A bounds-only decode allocates no pixels and only fills outWidth and outHeight,
            // which stay non-positive when the bytes are not a decodable image.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            int ow = bounds.outWidth;
            int oh = bounds.outHeight;
            if (ow > 0 && oh > 0) {
                // Already within both limits: keep the original bytes
                if (Math.max(ow, oh) <= config.getMaxDimensionPx() && bytes.length <= config.getMaxBytes()) {
                    // Returns the caller's own array, not a copy. An image within the pixel limit
                    // but over maxBytes does not stop here, so it is still re-encoded as JPEG.
                    return bytes;
                }

                Bitmap sampled = this.decodeSampled(bytes, config.getMaxDimensionPx());
                if (sampled == null) {
                    return null;
                }

                // The finally block recycles the sampled bitmap even if compression throws,
                // because compressUnderLimit only borrows it.
                try {
                    return this.compressUnderLimit(sampled, config);
                } finally {
                    sampled.recycle();
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Expects a live bitmap and does not recycle it. smallConfig tries qualities 84, 77, 70, 63
     * and 56, and largeConfig tries 88, 81, 74, 67 and 60. The first encoding at or under maxBytes
     * wins; otherwise it returns the last non-empty encoding, which is the lowest-quality success,
     * or null if every attempt failed.
     */
    public final byte[] compressUnderLimit(Bitmap bitmap, BitmapConfigProvider.Config config) {
        byte[] lastAttempt = null;

        // Lower the JPEG quality step by step until the output fits; otherwise return the last non-empty attempt
        for (int quality = config.getInitialJpegQuality(); quality >= config.getMinJpegQuality(); quality -= config.getJpegQualityStep()) {
            // A fresh stream for each attempt, so each candidate holds exactly one encoding.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            boolean compressed;
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } catch (Throwable e) {
                compressed = false;
            }

            if (compressed) {
                byte[] candidate = stream.toByteArray();
                if (!(candidate.length == 0)) {
                    if (candidate.length <= config.getMaxBytes()) {
                        return candidate;
                    }

                    lastAttempt = candidate;
                }
            }
        }

        return lastAttempt;
    }

    /**
     * Repeats the bounds pass so that it also works when called on its own. Returns null for
     * undecodable bytes or a failed full decode.
     */
    public final Bitmap decodeSampled(byte[] bytes, int maxDimensionPx) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int ow = bounds.outWidth;
        int oh = bounds.outHeight;
        if (ow > 0 && oh > 0) {
            // Power-of-two sample size that keeps both sides within twice the target dimension
            int inSampleSize;
            // Example: 4000x3000 with maxDimensionPx 512 gives a limit of 1024. Both 4000 and 2000
            // exceed it, so inSampleSize ends at 4 and the decode is about 1000x750. scaleBitmap
            // then brings that to 512x384.
            for (inSampleSize = 1; ow / inSampleSize > 2 * maxDimensionPx || oh / inSampleSize > 2 * maxDimensionPx; inSampleSize *= 2) {
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inSampleSize;
            // ARGB_8888 fixes the decoded pixel format whatever the source encodes.
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inMutable = false;
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            if (decoded == null) {
                return null;
            } else {
                Bitmap scaled = this.scaleBitmap(decoded, maxDimensionPx);
                // scaleBitmap may hand back its input, so the decoded bitmap is recycled only when
                // a new one was made; otherwise the bitmap about to be returned would be recycled.
                if (scaled != decoded) {
                    decoded.recycle();
                }

                return scaled;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns src itself when its longer side already fits, so callers must compare identity
     * before recycling, as decodeSampled does.
     */
    public final Bitmap scaleBitmap(Bitmap src, int maxDimensionPx) {
        int max = Math.max(src.getWidth(), src.getHeight());
        if (max <= maxDimensionPx) {
            return src;
        } else {
            // Both sides use the same factor, which keeps the aspect ratio. Each side is rounded
            // and held at no less than 1, so a 4000x1 strip at 512 becomes 512x1 rather than
            // having zero height.
            float scale = (float) maxDimensionPx / (float) max;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, RangesKt.coerceAtLeast(MathKt.roundToInt((float) src.getWidth() * scale), 1), RangesKt.coerceAtLeast(MathKt.roundToInt((float) src.getHeight() * scale), 1), true);
            return scaledBitmap;
        }
    }

    public final BitmapConfigProvider.Config getSmallConfig() {
        return smallConfig;
    }

    public final BitmapConfigProvider.Config getLargeConfig() {
        return largeConfig;
    }

    /**
     * The bitmap's config to draw a copy with: ARGB_8888 where it has none or is a hardware bitmap.
     */
    public static Bitmap.Config getConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config == null || config == Bitmap.Config.HARDWARE ? Bitmap.Config.ARGB_8888 : config;
    }

    static {
        INSTANCE = new BitmapConfigProvider();
        // smallConfig allows a longest side of 512 px and an output of at most 220 KiB, with JPEG
        // quality from 84 down to 56 in steps of 7. largeConfig allows 1024 px and 380 KiB, with
        // quality from 88 down to 60. Their sourceBytesLimit is 2 MiB and 4 MiB respectively.
        smallConfig = new BitmapConfigProvider.Config(512, 220 * 1024, 84, 56, 7, 2 * 1024 * 1024);
        largeConfig = new BitmapConfigProvider.Config(1024, 380 * 1024, 88, 60, 7, 4 * 1024 * 1024);
    }

    /**
     * Immutable profile whose equals and hashCode cover all six fields, so two configs built with
     * the same numbers are equal and hash alike.
     */
    public static final class Config {
        public final int maxDimensionPx;
        public final int maxBytes;
        public final int initialJpegQuality;
        public final int minJpegQuality;
        public final int jpegQualityStep;
        public final int sourceBytesLimit;

        public final int getMaxDimensionPx() {
            return this.maxDimensionPx;
        }

        public final int getMaxBytes() {
            return this.maxBytes;
        }

        public final int getInitialJpegQuality() {
            return this.initialJpegQuality;
        }

        public final int getMinJpegQuality() {
            return this.minJpegQuality;
        }

        public final int getJpegQualityStep() {
            return this.jpegQualityStep;
        }

        public final int getSourceBytesLimit() {
            return this.sourceBytesLimit;
        }

        public Config(int maxDimensionPx, int maxBytes, int initialJpegQuality, int minJpegQuality, int jpegQualityStep, int sourceBytesLimit) {
            this.maxDimensionPx = maxDimensionPx;
            this.maxBytes = maxBytes;
            this.initialJpegQuality = initialJpegQuality;
            this.minJpegQuality = minJpegQuality;
            this.jpegQualityStep = jpegQualityStep;
            this.sourceBytesLimit = sourceBytesLimit;
        }

        @Override
        public String toString() {
            return "Config(maxDimensionPx=" + this.maxDimensionPx + ", maxBytes=" + this.maxBytes + ", initialJpegQuality=" + this.initialJpegQuality + ", minJpegQuality=" + this.minJpegQuality + ", jpegQualityStep=" + this.jpegQualityStep + ", sourceBytesLimit=" + this.sourceBytesLimit + ")";
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(this.maxDimensionPx);
            result = result * 31 + Integer.hashCode(this.maxBytes);
            result = result * 31 + Integer.hashCode(this.initialJpegQuality);
            result = result * 31 + Integer.hashCode(this.minJpegQuality);
            result = result * 31 + Integer.hashCode(this.jpegQualityStep);
            result = result * 31 + Integer.hashCode(this.sourceBytesLimit);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof BitmapConfigProvider.Config)) {
                return false;
            } else {
                BitmapConfigProvider.Config that = (BitmapConfigProvider.Config) other;
                if (this.maxDimensionPx != that.maxDimensionPx) {
                    return false;
                } else if (this.maxBytes != that.maxBytes) {
                    return false;
                } else if (this.initialJpegQuality != that.initialJpegQuality) {
                    return false;
                } else if (this.minJpegQuality != that.minJpegQuality) {
                    return false;
                } else if (this.jpegQualityStep != that.jpegQualityStep) {
                    return false;
                } else {
                    return this.sourceBytesLimit == that.sourceBytesLimit;
                }
            }
        }
    }
}
