/*
 * Static helpers that take, drop, split, reverse and inspect characters of strings and char
 * sequences. Counts are clamped to the text length with RangesKt. A negative count goes to
 * RangeErrors.throwNegativeCount, and empty or too-long input goes to ElementErrors or
 * ArgumentErrors. The null or 0 returned after those calls is reached only if they return. chunked
 * runs through chunkedInternal into windowed, with toStringOf turning each window into a String.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SlidingWindowKt;
import kotlin.ranges.RangesKt;

public abstract class StringUtilsKt {
  public static String takeLast(String text, int n) {
    if (!(n >= 0)) {
      RangeErrors.throwNegativeCount("Requested character count ", n, " is less than zero.");
      return null;
    }
    int length = text.length();
    // Clamping makes oversized counts return the whole string: takeLast("hello", 3) is
    // substring(2), giving "llo", and n = 10 clamps to 5 and gives "hello".
    int coerceAtMost = RangesKt.coerceAtMost(n, length);
    return text.substring(length - coerceAtMost);
  }

  public static List chunked(CharSequence text, int size) {
    // Size serves as both window length and step, and the short last chunk is kept:
    // chunked("abcde", 2) gives ["ab", "cd", "e"].
    return chunkedInternal(text, size, size, true);
  }

  public static String dropLast(String text, int n) {
    if (!(n >= 0)) {
      RangeErrors.throwNegativeCount("Requested character count ", n, " is less than zero.");
      return null;
    }
    // Keeps length − n characters, floored at zero: dropLast("abc", 5) takes 0 characters and
    // returns "".
    return take(text, RangesKt.coerceAtLeast(text.length() - n, 0));
  }

  public static Character getOrNull(CharSequence text, int i) {
    // Any out-of-range index, including a negative one, gives null instead of throwing.
    return i >= 0 && i < text.length() ? Character.valueOf(text.charAt(i)) : null;
  }

  public static final List chunkedInternal(CharSequence text, int size, int step, boolean partialWindows) {
    return windowed(text, size, step, partialWindows, (Function1<CharSequence, String>) StringUtilsKt::toStringOf);
  }

  public static CharSequence reversed(CharSequence text) {
    // StringBuilder.reverse keeps surrogate pairs in order. The result is the StringBuilder
    // itself, not a String.
    CharSequence reverse = (CharSequence)(new StringBuilder((CharSequence)text)).reverse();
    return reverse;
  }

  public static final List windowed(CharSequence text, int size, int step, boolean partialWindows, Function1 transform) {
    SlidingWindowKt.checkWindowSizeStep(size, step);
    int thisSize = text.length();
    // Capacity counts the full steps plus one for any remainder: length 5 with step 2 gives 2 + 1
    // = 3 slots.
    int resultCapacity = thisSize / step;
    int i = thisSize % step;
    boolean bl = i != 0;
    ArrayList result = new ArrayList<>(resultCapacity + (bl ? 1 : 0));
    // The index >= 0 test stops the loop if index += step overflows to a negative value.
    for (int index = 0; index >= 0 && index < thisSize; index += step) {
      int coercedEnd = index + size;
      // A negative end means index + size overflowed. A window past the end is clipped when
      // partialWindows is set and stops the loop otherwise: with size 3 and step 2 on "abcde",
      // index 4 gives end 7, so the result is "abc", "cde", plus "e" when partial.
      if (coercedEnd < 0 || coercedEnd > thisSize) {
        if (!partialWindows) break;
        coercedEnd = thisSize;
      }
      result.add(transform.invoke(text.subSequence(index, coercedEnd)));
    }
    return result;
  }

  public static CharSequence take(CharSequence text, int n) {
    if (!(n >= 0)) {
      RangeErrors.throwNegativeCount("Requested character count ", n, " is less than zero.");
      return null;
    }
    // take("ab", 5) clamps to 2 and returns the whole sequence.
    int coerceAtMost = RangesKt.coerceAtMost(n, text.length());
    return text.subSequence(0, coerceAtMost);
  }

  public static Character lastOrNull(CharSequence text) {
    return text.length() == 0 ? null : text.charAt(text.length() - 1);
  }

  public static char last(CharSequence text) {
    if (text.length() == 0) {
      ElementErrors.throwEmpty("Char sequence is empty.");
      return 0;
    }
    return text.charAt(StringUtils.getLastIndex((text)));
  }

  public static String take(String text, int n) {
    if (!(n >= 0)) {
      RangeErrors.throwNegativeCount("Requested character count ", n, " is less than zero.");
      return null;
    }
    int coerceAtMost = RangesKt.coerceAtMost(n, text.length());
    return text.substring(0, coerceAtMost);
  }

  public static Collection toCollection(CharSequence text, Collection destination) {
    for (int i = 0; i < text.length(); ++i) {
      char item = text.charAt(i);
      destination.add(Character.valueOf(item));
    }
    return destination;
  }

  public static char first(CharSequence text) {
    if (text.length() == 0) {
      ElementErrors.throwEmpty("Char sequence is empty.");
      return 0;
    }
    return text.charAt(0);
  }

  public static final String toStringOf(CharSequence text) {
    return text.toString();
  }

  public static Character firstOrNull(CharSequence text) {
    return text.length() == 0 ? null : Character.valueOf(text.charAt(0));
  }

  public static final List toCharArrayList(CharSequence text) {
    // The list is sized to the text length up front, so adding characters never grows it.
    return (List)StringUtilsKt.toCollection(text, new ArrayList<>(text.length()));
  }

  public static List toList(CharSequence text) {
    int size = text.length();
    switch (size) {
      // Empty and single-character inputs get Kotlin's read-only lists, and longer ones get a new
      // ArrayList.
      case 0: return CollectionsKt.emptyList();
      case 1: return CollectionsKt.listOf(Character.valueOf(text.charAt(0)));
      default: return toCharArrayList(text);
    }
  }

  public static String drop(String text, int n) {
    if (!(n >= 0)) {
      RangeErrors.throwNegativeCount("Requested character count ", n, " is less than zero.");
      return null;
    }
    // drop("abc", 5) clamps to 3 and returns the empty suffix.
    int coerceAtMost = RangesKt.coerceAtMost(n, text.length());
    return text.substring(coerceAtMost);
  }

  public static char single(CharSequence text) {
    switch (text.length()) {
      case 0: {
        ElementErrors.throwEmpty("Char sequence is empty.");
        return 0;
      }
      case 1: {
        return text.charAt(0);
      }
    }
    // Only lengths of two or more reach this call.
    ArgumentErrors.throwIllegalArgument("Char sequence has more than one element.");
    return 0;
  }
}
