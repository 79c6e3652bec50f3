/*
 * Closed float interval from start to endInclusive. It is empty when start exceeds endInclusive or
 * either bound is NaN, because the <= check fails in both cases. All empty ranges are equal to one
 * another and share one hash. The generic contains and comparison overrides unbox any Number to
 * float.
 */
package unnamed;

import kotlin.ranges.ClosedFloatingPointRange;

/**
 * A range of values of type `Float`.
 */
public final class FloatRange implements ClosedFloatingPointRange {
    public FloatRange(final float start, final float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public final float start;
    public final float endInclusive;

    public boolean lessThanOrEqualFloat(final float a, final float b) {
        return a <= b;
    }

    @Override
    public Float getStart() {
        return this.start;
    }

    @Override
    public boolean contains(Comparable value) {
        // Any Number is converted with floatValue; a non-Number argument throws
        // ClassCastException.
        return this.containsFloat(((Number) value).floatValue());
    }

    @Override
    public boolean equals(final Object other) {
        // Two empty ranges are equal whatever their bounds, so 5..1 equals 3..2; non-empty ranges
        // need both bounds equal by ==.
        return other instanceof FloatRange
                && (this.isEmpty() && ((FloatRange) other).isEmpty()
                || this.start == ((FloatRange) other).start && this.endInclusive == ((FloatRange) other).endInclusive);
    }

    public boolean containsFloat(final float value) {
        // A NaN value fails both comparisons, so it is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which keeps it consistent with equals above.
        return this.isEmpty() ? -1 : 31 * Float.hashCode(this.start) + Float.hashCode(this.endInclusive);
    }

    @Override
    public boolean isEmpty() {
        return !this.lessThanOrEqualFloat(this.start, this.endInclusive);
    }

    @Override
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }

    @Override
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        return this.lessThanOrEqualFloat(((Number) a).floatValue(), ((Number) b).floatValue());
    }
}
