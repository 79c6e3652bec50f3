/*
 * Precomputes in the constructor every value needed to draw one smoothed corner: four points along
 * an edge and an Arc, derived from radius, size and a smoothness percentage. Every field is final
 * and set once, and the getters only return the cached points and arc. The radius is first clamped
 * to size. The two curve angles then follow one of two formulas, depending on whether that clamped
 * radius exceeds half the size.
 */
package unnamed;

/**
 * Geometry of a rounded corner whose curve is smoothed by the given smoothness percentage.
 */
public final class SmoothCorner {
   public final float radius;
   public final float size;
   public final int smoothness;
   public final float clampedRadius;

   public final float smoothFactor;
   public final float extendedRadius;
   public final float ratio;
   public final float arcAngle;
   public final float arcAngle2;
   public final float controlAngle;
   public final float controlDistance;
   public final float controlX;
   public final float controlY;
   public final float halfChord;
   public final float arcLength;
   public final float gap;
   public final float doubleGap;
   public final Point pointA;
   public final Point pointB;
   public final Point pointC;
   public final Point pointD;
   public final Arc arcSet;
   public final boolean isBelowHalf;

   public SmoothCorner(float radius, int smoothness, float size) {
      this.radius = radius;
      this.size = size;
      this.smoothness = smoothness;
      if (!(this.smoothness >= 0)) {
         ArgumentChecks.fail("The value for smoothness can never be negative.");
         // If fail ever returns, throw null raises a NullPointerException, so construction never
         // continues with a negative smoothness.
         throw null;
      } else {
         this.clampedRadius = Math.min(this.radius, this.size);
         // Smoothness is read as a percentage, so 60 gives 0.6. Values above 100 are not rejected.
         this.smoothFactor = (float) this.smoothness / 100.0F;
         // Stretches the corner by the smoothness factor but never past size. For example, radius
         // 10, smoothness 60 and size 100 give min(100, 16) = 16.
         this.extendedRadius = Math.min(this.size, (1.0F + this.smoothFactor) * this.clampedRadius);
         this.isBelowHalf = this.clampedRadius <= this.size / 2.0F;
         // Only the branches taken when isBelowHalf is false use this value, and there it lies in
         // (0, 1]. For example, size 100 and radius 75 give (75 - 50) / 50 = 0.5.
         this.ratio = (this.clampedRadius - this.size / 2.0F) / (this.size / 2.0F);
         // Below half, the angle is 45 degrees times the factor, so 0.6 gives 27 degrees. Above
         // half, it is scaled by (1 - ratio), so ratio 0.5 gives 13.5 degrees.
         this.arcAngle = this.isBelowHalf ? (float) Math.toRadians(45.0 * (double) this.smoothFactor) : (float) Math.toRadians(45.0 * (double) this.smoothFactor * (double) (1.0F - this.ratio));
         // Below half, the angle is 90 * (1 - factor), so 0.6 gives 36 degrees. Above half, the
         // factor is first scaled by (1 - ratio), so factor 0.6 with ratio 0.5 gives 90 * (1 -
         // 0.3) = 63 degrees.
         this.arcAngle2 = this.isBelowHalf ? (float) Math.toRadians(90.0 * (1.0 - (double) this.smoothFactor)) : (float) Math.toRadians((1.0F - this.smoothFactor * (1.0F - this.ratio)) * 90.0);
         // Half of whatever arcAngle2 leaves out of 90 degrees; for example, (90 - 36) / 2 = 27
         // degrees.
         this.controlAngle = (float) ((Math.toRadians(90.0) - (double) this.arcAngle2) / 2.0);
         this.controlDistance = (float) Math.tan((double) (this.controlAngle / 2.0F)) * this.clampedRadius;
         this.controlX = this.controlDistance * (float) Math.cos((double) this.arcAngle);
         this.controlY = (float) Math.tan((double) this.arcAngle) * this.controlX;
         this.halfChord = (float) Math.sin((double) (this.arcAngle2 / 2.0F)) * this.clampedRadius;
         // Continuing the radius 10 example, arcAngle2 of 36 degrees gives halfChord = sin(18°) *
         // 10 ≈ 3.09, so arcLength ≈ 4.37.
         this.arcLength = (float) ((double) this.halfChord * Math.sqrt(2.0));
         // Divides what remains of extendedRadius, after the arc and control offsets, into thirds.
         // In the example, controlX ≈ 2.14 and tan(27°) ≈ 0.51, so gap ≈ (16 - 4.37 - 3.23) / 3 ≈
         // 2.80.
         this.gap = (this.extendedRadius - this.arcLength - this.controlX * (1.0F + (float) Math.tan((double) this.arcAngle))) / 3.0F;
         this.doubleGap = 2.0F * this.gap;
         // The points step back along the x axis from A. In the example, A sits at 16, B at 10.40,
         // C at 7.60, and D at x 5.46 with y 1.09.
         this.pointA = new Point(Math.min(this.extendedRadius, this.size), 0.0F);
         this.pointB = new Point(this.pointA.getX() - this.doubleGap, 0.0F);
         this.pointC = new Point(this.pointB.getX() - this.gap, 0.0F);
         this.pointD = new Point(this.pointC.getX() - this.controlX, this.controlY);
         this.arcSet = new Arc(this.clampedRadius, this.controlAngle, this.arcAngle2);
      }
   }

   public final Point getPointA() {
      return this.pointA;
   }

   public final Point getPointB() {
      return this.pointB;
   }

   public final Point getPointC() {
      return this.pointC;
   }

   public final Point getPointD() {
      return this.pointD;
   }

   public final Arc getArcSet() {
      return this.arcSet;
   }
}
