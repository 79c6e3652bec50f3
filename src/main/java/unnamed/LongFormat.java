/*
 * Passes value to MediaStoreHelper.buildAlbumArtUri and returns its result, except that it returns
 * null when forced is false, optional is true and required is false.
 */
package unnamed;

public abstract class LongFormat {
   public static final String format(long value, boolean forced, boolean optional, boolean required) {
      String result;
      if (forced) {
         result = MediaStoreHelper.INSTANCE.buildAlbumArtUri(value);
         return result;
      } else {
         if (optional && !required) {
            result = null;
         } else {
            result = MediaStoreHelper.INSTANCE.buildAlbumArtUri(value);
         }

         return result;
      }
   }
}
