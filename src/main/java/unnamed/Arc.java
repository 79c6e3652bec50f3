/*
 * Immutable value holding an arc's radius, start angle and sweep angle, with equality, hashing and
 * a text form built field by field.
 */
package unnamed;

public final class Arc {

    public final float radius;
    public final float startAngle;
    public final float sweepAngle;

    public Arc(float radius, float startAngle, float sweepAngle) {
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public final float getStartAngle() {
        return this.startAngle;
    }

    public final float getSweepAngle() {
        return this.sweepAngle;
    }

    public final float getRadius() {
        return this.radius;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Arc)) {
            return false;
        }
        Arc arc = (Arc) obj;
        // Two arcs are equal only when all three floats match by KotlinIntrinsics.areEqual,
        // checked in order radius, start, sweep.
        if (!KotlinIntrinsics.areEqual(this.radius, arc.radius)) {
            return false;
        }
        if (!KotlinIntrinsics.areEqual(this.startAngle, arc.startAngle)) {
            return false;
        }
        return KotlinIntrinsics.areEqual(this.sweepAngle, arc.sweepAngle);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain ((h(radius)*31 + h(start))*31 + h(sweep)), so swapping two
        // field values usually changes the hash.
        return (Float.hashCode(this.radius) * 31 + Float.hashCode(this.startAngle)) * 31 + Float.hashCode(this.sweepAngle);
    }

    @Override
    public String toString() {
        // The angles are labelled arcStartAngle and arcSweepAngle here, not by their field names.
        return "Arc(radius=" + this.radius + ", arcStartAngle=" + this.startAngle + ", arcSweepAngle=" + this.sweepAngle + ")";
    }
}
