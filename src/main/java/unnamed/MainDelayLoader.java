/*
 * Resolves one Delay during class initialization and caches it in a static field, which
 * getMainDispatcher returns from then on. The static block must read the system property first,
 * because loadMainDispatcher consults mainDelayEnabled.
 */
package unnamed;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatchersKt;
import kotlinx.coroutines.internal.SystemPropsKt;
/**
 * Chooses the delay implementation: the main dispatcher when main delay is enabled and available,
 * otherwise the default one.
 */
public abstract class MainDelayLoader {
   public static final boolean mainDelayEnabled;
   public static final Delay mainDispatcher;

   public static final Delay getMainDispatcher() {
      return mainDispatcher;
   }

   public static final Delay loadMainDispatcher() {
      if (!mainDelayEnabled) {
         return DefaultExecutor.INSTANCE;
      }
      MainCoroutineDispatcher main = Dispatchers.getMain();
      // Falls back to DefaultExecutor when isMissing reports no usable main dispatcher, or when
      // the main dispatcher does not implement Delay itself.
      if (!MainDispatchersKt.isMissing(main) && main instanceof Delay) {
         return (Delay) main;
      }
      return DefaultExecutor.INSTANCE;
   }

   static {
      // Defaults to false when the property is unset, which leaves DefaultExecutor in use.
      mainDelayEnabled = SystemPropsKt.systemProp("kotlinx.coroutines.main.delay", false);
      // Must run after the line above. loadMainDispatcher reads mainDelayEnabled, which would
      // otherwise still hold its default of false.
      mainDispatcher = loadMainDispatcher();
   }
}
