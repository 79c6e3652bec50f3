/*
 * Returns a new UninitializedPropertyMapException from Android's view inspector API without
 * throwing it, so the caller decides whether to throw.
 */
package unnamed;

import android.view.inspector.InspectionCompanion;

public abstract class InspectionExceptionFactory {

  public static InspectionCompanion.UninitializedPropertyMapException create() {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }
}
