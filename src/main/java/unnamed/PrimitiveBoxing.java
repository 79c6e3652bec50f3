/*
 * Static helpers that box each primitive into its wrapper. Boolean and byte use autoboxing, which
 * goes through the cached valueOf, while the others call constructors and so always allocate a new
 * object.
 */
package unnamed;

public abstract class PrimitiveBoxing {

    public static final Boolean boxBoolean(boolean value) {
        return value;
    }

    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    public static final Float boxFloat(float value) {
        return new Float(value);
    }

    public static final Long boxLong(long value) {
        return new Long(value);
    }

    public static final Byte boxByte(byte value) {
        return value;
    }

    public static final Short boxShort(short value) {
        return new Short(value);
    }

    public static final Double boxDouble(double value) {
        return new Double(value);
    }
}
