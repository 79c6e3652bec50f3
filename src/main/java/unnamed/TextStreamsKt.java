/*
 * Copies every character from a Reader to a Writer through a fixed-size buffer and returns the
 * count. readText runs that copy with an 8192-char buffer into a StringWriter to collect the whole
 * stream as a String. Anything thrown while reading or writing is rethrown unchanged.
 */
package unnamed;

import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class TextStreamsKt {
   // Uses the default buffer size of 8192 when bit 2 of the mask is set
   public static long copyTo$default(Reader reader, Writer out, int bufferSize, int mask, Object unused) {
      return copyTo(reader, out, (mask & 2) != 0 ? 8192 : bufferSize);
   }

   public static final String readText(Reader reader) {
      StringWriter writer = new StringWriter();
      // Mask 2 makes copyTo$default ignore the 0 passed as bufferSize and use 8192 instead.
      copyTo$default(reader, writer, 0, 2, null);
      String text = writer.toString();
      return text;
   }

   public static final long copyTo(Reader reader, Writer out, int bufferSize) {
      try {
         long charsCopied = 0L;
         char[] buffer = new char[bufferSize];

         int chars;
         // bufferSize must be above zero: with a zero-length buffer, read returns 0 rather than
         // -1, so the loop never ends.
         for(chars = reader.read(buffer); chars >= 0; chars = reader.read(buffer)) {
            out.write(buffer, 0, chars);
            charsCopied += (long)chars;
         }

         return charsCopied;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable, checked or not, propagates as it is.
      throw (T) thrown;
   }
}
