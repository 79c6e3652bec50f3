/*
 * Keeps a primary and a secondary logger in one shared instance. The instance is made at class
 * load, but only if FeatureProbe reports support. Otherwise it stays null and isAvailable returns
 * false.
 */
package unnamed;

public abstract class FeatureHolder {
  public static final FeatureHolder INSTANCE =
      FeatureProbe.isSupported() ? FeatureProbe.create() : null;

  public final Logger primary;
  public final SecondaryLogger secondary;

  public FeatureHolder(Logger primary, SecondaryLogger secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  public static FeatureHolder getInstance() {
    return INSTANCE;
  }

  public static boolean isAvailable() {
    return INSTANCE != null;
  }
}
