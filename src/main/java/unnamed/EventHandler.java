package unnamed;

import kotlinx.coroutines.Job;

public interface EventHandler extends Job {
  /**
   * The single callback this type adds to its inherited contract.
   */
  void onEvent(Event event);
}
