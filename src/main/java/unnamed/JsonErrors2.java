/*
 * Appends index, token type and found value to the message with no separators, then throws a Gson
 * JsonSyntaxException.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

public final class JsonErrors2 {

  public static void throwJsonSyntax(String message, int index, Object tokenType, Object found) {
    message = new StringBuilder(message)
        .append(index)
        .append(tokenType)
        .append(found)
        .toString();
    throw new JsonSyntaxException(message);
  }
}
