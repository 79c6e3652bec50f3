/*
 * The message is the prefix followed directly by the object's string form; the method never
 * returns normally.
 */
package unnamed;

import com.google.gson.JsonIOException;

// 拼接消息并抛出 JsonIOException
public final class JsonErrors {

	public static void throwJsonIOException(String s, Object obj) {
        String str = new StringBuilder(s)
            .append(obj).toString();
        throw new JsonIOException(str);
    }
}
