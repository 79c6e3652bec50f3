/*
 * Always throws an ee whose message is message followed by the int value.
 */
package unnamed;

import com.umeng.analytics.pro.ee;

public final class ParseErrorThrower {
   public static void throwParseError(String message, int value) throws ee {
      throw new ee(new StringBuilder(message).append(value).toString());
   }
}
