/*
 * Helpers for single characters: locale-aware case conversion that returns strings, whitespace
 * tests, digit values, Unicode categories and radix validation. toTitleCase builds on
 * toUpperCaseChar and falls back to Unicode title case only when the upper case is one plain
 * character.
 */
package unnamed;

import kotlin.ranges.IntRange;
import kotlin.text.CharCategory;
import kotlin.text.CharsKt;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public abstract class CharUtils {
    public static String toLowerCaseChar(char c, Locale locale) {
        String strValueOf = String.valueOf(c);
        String lowerCase = strValueOf.toLowerCase(locale);
        return lowerCase;
    }

    public static boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static String toTitleCase(char c, Locale locale) {
        String upperCaseChar = toUpperCaseChar(c, locale);
        // A one-char upper case that matches the locale-neutral one is replaced by the Unicode
        // title case, which differs for digraphs: 'ǆ' uppers to "Ǆ" but titles to "ǅ"; Turkish 'i'
        // gives "İ", unlike root "I", so "İ" is returned as is.
        if (upperCaseChar.length() <= 1) {
            String strValueOf = String.valueOf(c);
            String upperCase = strValueOf.toUpperCase(Locale.ROOT);
            if (Intrinsics.areEqual(upperCaseChar, upperCase)) {
                return String.valueOf(Character.toTitleCase(c));
            }
        } else if (c != 329) {
            // Multi-char upper case: keep the first char, lower the rest ('\u0149' is left as is)
            char cCharAt = upperCaseChar.charAt(0);
            // For example 'ß' uppers to "SS" and becomes "S" + "s" = "Ss".
            String strSubstring = upperCaseChar.substring(1);
            String lowerCase = strSubstring.toLowerCase(Locale.ROOT);
            return cCharAt + lowerCase;
        }
        return upperCaseChar;
    }

    /**
     * Yields -1 when c is not a digit in that radix.
     */
    public static final int digitOf(char c, int radix) {
        return Character.digit((int) c, radix);
    }

    public static final String toUpperCaseChar(char c, Locale locale) {
        String strValueOf = String.valueOf(c);
        String upperCase = strValueOf.toUpperCase(locale);
        return upperCase;
    }

    public static CharCategory getCategory(char c) {
        return CharsKt.getCategory(c);
    }

    /**
     * Accepts 2 to 36 inclusive and returns the radix unchanged; 37 throws with a message naming
     * the range as 2..36.
     */
    public static int checkRadix(int i) {
        boolean z = false;
        if (2 <= i && i < 37) {
            z = true;
        }
        if (z) {
            return i;
        }
        throw new IllegalArgumentException("radix " + i + " was not in valid range " + new IntRange(2, 36));
    }
}
