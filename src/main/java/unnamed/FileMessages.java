/*
 * Builds a message from a file, an optional second file after " -> ", and an optional reason after
 * ": ". A null second file or reason is left out.
 */
package unnamed;

import java.io.File;

public abstract class FileMessages {
   public static final String buildFileMessage(File file, File other, String reason) {
      StringBuilder builder = new StringBuilder(file.toString());
      if (other != null) {
         builder.append(" -> " + other);
      }

      if (reason != null) {
         // For example, files a and b with reason x give "a -> b: x".
         builder.append(": ".concat(reason));
      }

      return builder.toString();
   }

   public static final String formatFileMessage(File file, File other, String reason) {
      return buildFileMessage(file, other, reason);
   }
}
