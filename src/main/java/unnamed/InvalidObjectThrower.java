/*
 * Always throws InvalidObjectException with message prefix, value and a period: ("n=", 4) gives
 * "n=4.".
 */
package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectThrower {
   public static void throwInvalidObject(String prefix, int value) throws InvalidObjectException {
      throw new InvalidObjectException(prefix + value + '.');
   }
}
