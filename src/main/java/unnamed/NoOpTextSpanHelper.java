package unnamed;

import android.graphics.drawable.Drawable;

import com.qmuiteam.qmui.qqface.IQMUIQQFaceManager;

/**
 * A QQ-face manager that reports no emoji: every resource and size is 0, every check is false,
 * and getSpecialBoundsDrawable returns null.
 */
public class NoOpTextSpanHelper implements IQMUIQQFaceManager {
   @Override
   public int getSpecialDrawableMaxHeight() {
      return 0;
   }

   @Override
   public boolean maybeEmoji(int index) {
      return false;
   }

   @Override
   public int getEmojiResource(int index) {
      return 0;
   }

   @Override
   public int getQQfaceResource(CharSequence text) {
      return 0;
   }

   @Override
   public int getDoubleUnicodeEmoji(int start, int end) {
      return 0;
   }

   @Override
   public Drawable getSpecialBoundsDrawable(CharSequence text) {
      return null;
   }

   @Override
   public int getSoftbankEmojiResource(char c) {
      return 0;
   }

   @Override
   public boolean maybeSoftBankEmoji(char c) {
      return false;
   }
}
