/*
 * Cleans and inspects subtitle text. sanitizeText drops Unicode format characters and every
 * control character except tab, then blanks a result that is only a quote. normalizeCaptionText
 * applies the same filter after trimming CR and LF, then strips BOMs and leading whitespace and
 * cuts any text before the first '['. isTtmlOrSmilDocument recognises TTML or SMIL markup, also
 * when it follows an XML declaration. Several public methods only delegate to these.
 */
package unnamed;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.text.CharCategory;
import kotlin.text.CharsKt;

public abstract class SubtitleTextKt {
    public static final String sanitizeText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            // Newlines are ISO control characters, so they are removed here, while tabs are kept.
            if (CharsKt.getCategory(charAt) != CharCategory.FORMAT
                    && (!Character.isISOControl(charAt) || charAt == '\t')) {
                sb.append(charAt);
            }
        }
        String cleaned = sb.toString();
        if (!Intrinsics.areEqual(cleaned, "\"") && !Intrinsics.areEqual(cleaned, "'")) {
            return cleaned;
        }
        return "";
    }

    public static final String trimLeading(String text) {
        return trimLeadingInvisible(text);
    }

    public static final boolean isTtmlOrSmilTag(String text) {
        // Both prefixes are matched ignoring case, so "<TT" and "<SMIL" also count.
        return StringsKt.startsWith(text, "<tt", true) || StringsKt.startsWith(text, "<smil", true);
    }

    public static final String cleanText(String text) {
        return sanitizeText(text);
    }

    public static final String capitalizeFirstChar(String text) {
        // Returning early on empty text keeps charAt(0) below from failing.
        if (text.length() == 0) {
            return text;
        }
        if (text.length() <= 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        char charAt = text.charAt(0);
        // Only a lowercase first character changes, to title case under the root locale; "hello"
        // becomes "Hello", while "1a" or "Ab" stay as they are.
        String ch = Character.isLowerCase(charAt)
                ? CharUtils.toTitleCase(charAt, Locale.ROOT)
                : String.valueOf(charAt);
        return sb.append(ch).append(text.substring(1)).toString();
    }

    public static final String normalizeCaptionText(String text) {
        if (text.length() == 0) {
            return text;
        }
        CharSequence trimmedLines = StringUtils.trimChars(text, '\r', '\n');
        StringBuilder sb = new StringBuilder();
        int length = trimmedLines.length();
        for (int i = 0; i < length; i++) {
            char charAt = trimmedLines.charAt(i);
            // 16 is Character.FORMAT
            if (Character.getType(charAt) != 16 && (!Character.isISOControl(charAt) || charAt == '\t')) {
                sb.append(charAt);
            }
        }
        CharSequence withoutBom = StringUtils.trimChars(sb.toString(), (char) 0xfeff);
        int length2 = withoutBom.length();
        int i2 = 0;
        // Skips leading characters that CharUtils.isWhitespaceOrSpace accepts; everything from the
        // first other character on is kept.
        while (i2 < length2 && CharUtils.isWhitespaceOrSpace(withoutBom.charAt(i2))) {
            i2++;
        }
        String result = withoutBom.subSequence(i2, length2).toString();
        // Drop anything in front of the first '['
        int bracketIndex = StringUtils.indexOfChar(result, '[', 0, false, 6, (Object) null);
        // Only a positive index cuts the text: in "Bob [x]" the index is 4, giving "[x]", while
        // text already starting with '[' stays whole.
        if (bracketIndex > 0) {
            result = result.substring(bracketIndex);
        }
        return result;
    }

    public static final boolean isTimedTextDocument(String text) {
        return isTtmlOrSmilDocument(text);
    }

    public static final boolean isTtmlOrSmilDocument(String text) {
        if (isTtmlOrSmilTag(text)) {
            return true;
        }
        // Text that is neither a tt or smil tag nor an XML declaration is rejected without further
        // checks.
        if (!StringsKt.startsWith(text, "<?xml", true)) {
            return false;
        }
        // Look at the markup that follows the XML declaration
        return isTtmlOrSmilTag(StringUtils.trimWhitespace(StringUtils.afterDelimiter(text, "?>", "")).toString());
    }

    public static final String normalizeText(String text) {
        return normalizeCaptionText(text);
    }

    public static final String trimLeadingInvisible(String text) {
        int length = text.length();
        int i = 0;
        while (i < length) {
            char charAt = text.charAt(i);
            // Skips whitespace, the byte order mark and format characters (type 16)
            if (!CharUtils.isWhitespaceOrSpace(charAt) && charAt != 65279 && ((byte) Character.getType(charAt)) != 16) {
                return text.subSequence(i, text.length()).toString();
            }
            i++;
        }
        return "";
    }

    public static final String capitalize(String text) {
        return capitalizeFirstChar(text);
    }
}
