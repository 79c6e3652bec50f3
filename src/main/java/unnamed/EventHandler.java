/*
 * A coroutine Job that also handles events typed as ParentJob.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.ParentJob;

public interface EventHandler extends Job {
  void onEvent(ParentJob event);
}
