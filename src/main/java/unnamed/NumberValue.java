/*
 * A numeric literal that keeps its source text in value and chooses a concrete subclass by
 * magnitude. ofDouble sends whole doubles on to ofLong. ofLong picks IntegerValue when the value
 * fits in an int and LongValue otherwise; any other double becomes DoubleValue. Equality and
 * hashing treat any whole value the same regardless of subclass. Java serialization writes a
 * SerializedLiteral in place of the object.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Numeric literal that keeps the text it was read from.
 */
public abstract class NumberValue extends Literal implements Serializable {

    /**
     * Presentation form
     */
    public final String value;

    // Constructing dynamically based on the value.
    public static NumberValue ofDouble(ResultCode mark, double value, String repr) {
        // The cast truncates toward zero: 3.0 gives 3, which compares equal, so ofLong is used;
        // 3.5 gives 3, which does not, so the value becomes a DoubleValue, as does NaN.
        long as_long = (long) value;
        if (as_long == value)
            return ofLong(mark, as_long, repr);

        return new DoubleValue(mark, value, repr);
    }

    public static NumberValue ofLong(ResultCode mark, long value, String repr) {
        // For example, 3000000000 exceeds Integer.MAX_VALUE, so it becomes a LongValue, while 42
        // becomes an IntegerValue.
        if ((value > Integer.MAX_VALUE) || (value < Integer.MIN_VALUE))
            return new LongValue(mark, value, repr);

        return new IntegerValue(mark, (int) value, repr);
    }

    @Override
    public String getString() {
        return this.value;
    }

    public abstract Number numberValue();


    public abstract double doubleValue();

    public abstract long longValue();

    /**
     * path names the requested location in the error; a value such as 2147483648 throws
     * ValueException.OutOfRange instead of wrapping.
     */
    public int asIntOrThrow(String path) {
        long val = longValue();
        if ((val < Integer.MIN_VALUE) || (val > Integer.MAX_VALUE))
            throw new ValueException.OutOfRange(getPath(), path, "32-bit integer", "out-of-range value " + val);

        // Cast is safe
        return (int) val;
    }

    /**
     * A whole value is one whose long and double readings agree, such as 2 but not 2.5.
     */
    public final boolean isIntegral() {
        return (longValue() == doubleValue());
    }

    @Override
    public boolean equals(Object other) {
        // canEqual lets a subclass refuse equality with other NumberValue kinds.
        if ((other instanceof NumberValue) && this.canEqual(other)) {
            NumberValue other1 = (NumberValue) other;
            // Whole values compare as longs, so IntegerValue 5 equals LongValue 5, and a whole
            // value never equals a non-whole one.
            if (isIntegral()) {
                return other1.isIntegral() && longValue() == other1.longValue();
            }

            // Non-whole values compare with ==, so NaN never equals NaN.
            if (!other1.isIntegral() && doubleValue() == other1.doubleValue())
                return true;
        }

        return false;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof NumberValue;
    }

    @Override
    public int hashCode() {
        // Hashes whole values by their long so the pairs that equals treats as equal agree; the
        // high and low 32 bits are then XORed, so 5 hashes to 5.
        long as_long = isIntegral() ? longValue() : Double.doubleToLongBits(doubleValue());
        return (int) (as_long ^ (as_long >>> 32));
    }
    private static final long serialVersionUID = 2L;

    public NumberValue(ResultCode mark, String value) {
        super(mark);
        this.value = value;
    }

    /**
     * Java serialization calls this and stores a SerializedLiteral wrapping this object.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializedLiteral(this);
    }
}
