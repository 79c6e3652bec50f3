package unnamed;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Creates a BoringLayout through the constructor that also takes ellipsizing and fallback line spacing.
 */
public abstract class BoringLayoutFactory {
   /**
    * Passes every argument unchanged. The metrics should come from a boring-text check of the same
    * text and paint.
    */
   public static BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePadding, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
      return new BoringLayout(text, paint, width, align, spacingMult, spacingAdd, metrics, includePadding, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
   }
}
