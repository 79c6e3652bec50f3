/*
 * Formats and compares primitive arrays by content. Each contentToString wraps the array in a
 * boxed collection view and joins its elements as "[a, b, c]". A null array gives "null". The
 * contentEquals overloads hand both arrays to java.util.Arrays.equals. So two nulls compare equal,
 * and a null against any array compares unequal. Otherwise lengths and every element must match.
 */
package unnamed;

import java.util.Arrays;
import kotlin.collections.CollectionsKt;

public abstract class ArrayFormatUtils extends AbstractMarker {
   public static String contentToString(byte[] array) {
      String result;
      label31: {
         if (array != null) {
            // A limit of -1 turns truncation off, so the "..." marker is never appended; an empty
            // array gives "[]".
            String joined = CollectionsKt.joinToString(ByteArrayList.boxImpl(array), ", ", "[", "]", -1, "...", null);
            if (joined != null) {
               result = joined;
               break label31;
            }
         }

         result = "null";
      }

      return result;
   }

   public static String contentToString(long[] array) {
      String result;
      label31: {
         if (array != null) {
            String joined = CollectionsKt.joinToString(ULongArray.boxImpl(array), ", ", "[", "]", -1, "...", null);
            if (joined != null) {
               result = joined;
               break label31;
            }
         }

         result = "null";
      }

      return result;
   }

   public static boolean contentEquals(long[] first, long[] second) {
      // Example: {1, 2} against {1, 2} gives true, while null against an empty array gives false.
      return Arrays.equals(first == null ? null : first, second == null ? null : second);
   }

   public static String contentToString(int[] array) {
      String result;
      label31: {
         if (array != null) {
            // Elements come from the ReadOnlyUIntArray iterator, which yields UInt boxes, so each
            // is rendered by that box's string form.
            String joined = CollectionsKt.joinToString(ReadOnlyUIntArray.boxImpl(array), ", ", "[", "]", -1, "...", null);
            if (joined != null) {
               result = joined;
               break label31;
            }
         }

         result = "null";
      }

      return result;
   }

   public static boolean contentEquals(int[] first, int[] second) {
      return Arrays.equals(first == null ? null : first, second == null ? null : second);
   }

   public static String contentToString(short[] array) {
      String result;
      label31: {
         if (array != null) {
            String joined = CollectionsKt.joinToString(ShortArrayList.boxImpl(array), ", ", "[", "]", -1, "...", null);
            if (joined != null) {
               result = joined;
               break label31;
            }
         }

         result = "null";
      }

      return result;
   }

   public static boolean contentEquals(byte[] first, byte[] second) {
      return Arrays.equals(first == null ? null : first, second == null ? null : second);
   }

   public static boolean contentEquals(short[] first, short[] second) {
      return Arrays.equals(first == null ? null : first, second == null ? null : second);
   }
}
