/*
 * Crops a bitmap to a circle whose diameter is the shorter side, centring the source on a square
 * output. All instances are equal and share one cache key taken from the class name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import coil.size.Size;
import kotlin.coroutines.Continuation;

/**
 * An [BitmapTransformer] that crops an image into it's largest possible circle.
 */
public final class CircleCropTransformation implements BitmapTransformer {
    @Override
    public String getCacheKey() {
        return this.cacheKeyValue;
    }
    public final String cacheKeyValue = CircleCropTransformation.class.getName();

    @Override
    public Object transform(Bitmap input, Size size, Continuation continuation) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int minSize = Math.min(input.getWidth(), input.getHeight());
        float halfSize = (float) minSize / 2f;

        Bitmap output = Bitmap.createBitmap(minSize, minSize, BitmapConfigProvider.getConfig(input));
        Canvas canvas = new Canvas(output);

        canvas.drawCircle(halfSize, halfSize, halfSize, paint);

        // SRC_IN keeps source pixels only where the circle was already drawn, so the bitmap is
        // masked to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // For a 200×100 input, minSize is 100 and halfSize is 50, so the bitmap is drawn at
        // (50-100, 50-50) = (-50, 0), which cuts 50 pixels off each side.
        canvas.drawBitmap(
                input,
                halfSize - ((float) input.getWidth() / 2f),
                halfSize - ((float) input.getHeight() / 2f),
                paint
        );
        return output;
    }
    @Override
    public boolean equals(Object other) {
        return other instanceof CircleCropTransformation;
    }
    @Override
    public int hashCode() {
        return CircleCropTransformation.class.hashCode();
    }
}
