/*
 * Always throws; the message concatenates all five arguments, so ("a", 3, "-", 5, "!") gives
 * "a3-5!".
 */
package unnamed;

public final class IllegalArgumentThrower {
   public static void throwIllegalArgument(String prefix, int first, Object middle, int second, Object suffix) {
      throw new IllegalArgumentException(prefix + first + middle + second + suffix);
   }
}
