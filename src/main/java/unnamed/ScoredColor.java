/*
 * Immutable pair of an HCT color and a numeric score, with value-based equality, hashing and text
 * form.
 */
package unnamed;

import com.google.android.material.color.utilities.Hct;

public final class ScoredColor {
   public final Hct hct;
   public final double score;

   public ScoredColor(Hct hct, double score) {
      this.hct = hct;
      this.score = score;
   }

   public final Hct getHct() {
      return this.hct;
   }

   public final double getScore() {
      return this.score;
   }

   @Override
   public String toString() {
      return "ScoredHct(hct=" + this.hct + ", score=" + this.score + ")";
   }

   @Override
   public int hashCode() {
      int hctHash = this.hct.hashCode();
      // Combines the two as the hct hash times 31 plus the score's hash, consistent with equals
      // below.
      return hctHash * 31 + Double.hashCode(this.score);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScoredColor)) {
         return false;
      } else {
         ScoredColor that = (ScoredColor)other;
         if (!KotlinIntrinsics.areEqual(this.hct, that.hct)) {
            return false;
         } else {
            // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, matching
            // Double.hashCode.
            return Double.compare(this.score, that.score) == 0;
         }
      }
   }
}
