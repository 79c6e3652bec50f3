/*
 * Throws an IllegalArgumentException whose message is obj's text followed directly by i7.
 */
package unnamed;

public final class ArgumentErrors4 {
  public static final void throwIllegalArgument(int capacity, Object obj, int i7) {
    StringBuilder sb = new StringBuilder(capacity);
    sb.append(obj);
    sb.append(i7);
    throw new IllegalArgumentException(sb.toString());
  }
}
