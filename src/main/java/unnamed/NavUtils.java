package unnamed;

public abstract class NavUtils {

  /**
   * Extracts the {@link ScopedCache} from an {@link AppSettings}.
   */
  public static final ScopedCache getNavigationState(AppSettings json) {
    // There is no null check: a null settings argument throws NullPointerException.
    ScopedCache localMetadata = json.getNavigationCache();
    return localMetadata;
  }
}
