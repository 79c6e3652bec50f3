package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A TextSpanHelper that reports no spans: every size is 0, every check is false, and
 * createDrawable returns null.
 */
public class NoOpTextSpanHelper implements TextSpanHelper {
   @Override
   public int getSpanCount() {
      return 0;
   }

   @Override
   public boolean hasSpan(int index) {
      return false;
   }

   @Override
   public int lineHeight(int index) {
      return 0;
   }

   @Override
   public int measureWidth(CharSequence text) {
      return 0;
   }

   @Override
   public int spanWidth(int start, int end) {
      return 0;
   }

   @Override
   public Drawable createDrawable(CharSequence text) {
      return null;
   }

   @Override
   public int charWidth(char c) {
      return 0;
   }

   @Override
   public boolean isSpanChar(char c) {
      return false;
   }
}
