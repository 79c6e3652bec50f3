/*
 * Provides static rounding helpers that send NaN to ArgumentErrors.throwIllegalArgument instead of
 * letting Math.round quietly turn it into 0, along with sign and truncation helpers.
 */
package unnamed;

public abstract class NumberRounder extends BaseMarker {
    public static long roundToLong(double value) {
      if (!Double.isNaN(value)) {
         // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
         return Math.round(value);
      } else {
         ArgumentErrors.throwIllegalArgument("Cannot round NaN value.");
         return 0;
      }
   }

   public static int roundFloatToInt(float value) {
      if (!Float.isNaN(value)) {
         return Math.round(value);
      } else {
         ArgumentErrors.throwIllegalArgument("Cannot round NaN value.");
         return 0;
      }
   }

   public static long roundFloatToLong(float value) {
      return roundToLong((double)value);
   }

   public static int signumLong(long value) {
      
      return Long.signum(value);
   }

   public static float truncate(float value) {
      if (!Float.isNaN(value) && !Float.isInfinite(value)) {
         // Using floor for positive values and ceil otherwise drops the fraction toward zero: 2.7f
         // gives 2.0f and -2.7f gives -2.0f, while NaN and infinities come back unchanged.
         float integral = value > 0.0F ? (float)Math.floor((double)value) : (float)Math.ceil((double)value);
         return integral;
      } else {
         return value;
      }
   }

   public static int roundToIntClamped(double value) {
      if (Double.isNaN(value)) {
         ArgumentErrors.throwIllegalArgument("Cannot round NaN value.");
         return 0;
      } else if (value > 2.147483647E9D) {
         return Integer.MAX_VALUE;
      } else if (value < -2.147483648E9D) {
         return Integer.MIN_VALUE;
      } else {
         return (int)Math.round(value);
      }
   }

   public static int signumInt(int value) {
      
      return Integer.signum(value);
   }
}
