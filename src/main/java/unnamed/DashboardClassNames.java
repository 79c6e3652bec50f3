/*
 * Holds one mutable static string naming a dashboard class by its fully qualified name.
 */
package unnamed;

public abstract class DashboardClassNames {
    public static String dashboardClassName = "com.galtaria.mfbyy.presentation.qqmusic.dashboard.vqz2DWT";
}
