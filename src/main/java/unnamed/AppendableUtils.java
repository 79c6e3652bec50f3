/*
 * Appends one value to an Appendable: a given transform's result takes precedence; otherwise null
 * and character sequences go in directly, a Character as one char, and anything else through
 * toString.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public abstract class AppendableUtils {

    public static final void appendValue(Appendable appendable, Object obj, Function1 function1) throws IOException {
        appendable.getClass();
        if (function1 != null) {
            appendable.append((CharSequence) function1.invoke(obj));
        } else if (obj == null ? true : obj instanceof CharSequence) {
            // A null obj lands here, and Appendable.append(null) writes the four characters
            // "null".
            appendable.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            appendable.append(((Character) obj).charValue());
        } else {
            appendable.append(obj.toString());
        }
    }
}
