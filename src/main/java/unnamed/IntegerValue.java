/*
 * A number value that wraps a Java int, together with a ResultCode and a path that are handed to
 * NumberValue. The long, double, Integer and Number conversions all derive from the stored int.
 * copyWith keeps the int and the path but swaps in a new ResultCode. Java serialization writes a
 * SerializedLiteral in place of this object.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class IntegerValue extends NumberValue implements Serializable {
   private static final long serialVersionUID = 2L;
   public final int value2;

   /**
    * next and path go to NumberValue, and only the int is stored here.
    */
   public IntegerValue(ResultCode next, int value, String path) {
      super(next, path);
      this.value2 = value;
   }

   @Override
   public IntegerValue copyWith(ResultCode next) {
      return new IntegerValue(next, this.value2, this.path);
   }

   @Override
   public long longValue() {
      return (long) this.value2;
   }

   @Override
   public double doubleValue() {
      return (double) this.value2;
   }

   @Override
   public Integer boxedValue() {
      return this.value2;
   }

   @Override
   public Number numberValue() {
      return this.boxedValue();
   }

   @Override
   public String getString() {
      String s = super.getString();
      // A non-null string from the superclass takes precedence. Otherwise the decimal form is
      // returned, so 42 gives "42" and -7 gives "-7".
      return s == null ? Integer.toString(this.value2) : s;
   }

   @Override
   public ValueType valueType() {
      return ValueType.NUMBER;
   }

   private Object writeReplace() throws ObjectStreamException {
      return new SerializedLiteral(this);
   }
}
