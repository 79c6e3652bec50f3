/*
 * Wraps an Android Slice in a credentials-service Action, adding nothing of its own.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.Action;

public abstract class ActionFactory {
   public static Action create(Slice slice) {
      return new Action(slice);
   }
}
