package unnamed;

/** The second logger a FeatureHolder carries beside its primary one. */
public interface SecondaryLogger {
}
