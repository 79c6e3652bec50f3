/*
 * Casts an untyped value to MediaParser.InputReader, and throws ClassCastException if the value
 * has another type.
 */
package unnamed;

import android.media.MediaParser;

public final class InputReaderCasts {
   public static MediaParser.InputReader asInputReader(Object value) {
      return (MediaParser.InputReader)value;
   }
}
