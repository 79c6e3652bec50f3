package unnamed;

import kotlinx.coroutines.Dispatchers;
/**
 * Chooses the delay implementation: the main dispatcher when main delay is enabled and available,
 * otherwise the default one.
 */
public abstract class MainDelayLoader {
   public static final boolean mainDelayEnabled;
   public static final DelayProvider mainDispatcher;

   public static final DelayProvider getMainDispatcher() {
      return mainDispatcher;
   }

   public static final DelayProvider loadMainDispatcher() {
      // The property is read once at class load, so changing it later has no effect.
      if (!mainDelayEnabled) {
         return MissingMainDispatcher.INSTANCE;
      }
      BaseDispatcher main = Dispatchers.getMain();
      // If main is missing or cannot provide delays, the default dispatcher is used.
      if (!MissingDispatchers.isMissing(main) && main instanceof DelayProvider) {
         return (DelayProvider) main;
      }
      return MissingMainDispatcher.INSTANCE;
   }

   static {
      mainDelayEnabled = SystemProps.getBoolean("kotlinx.coroutines.main.delay", false);
      mainDispatcher = loadMainDispatcher();
   }
}
