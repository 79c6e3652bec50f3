package unnamed;

/**
 * Enum constants are single exclusive values, not combinable bit flags, despite the FLAG_ prefix.
 */
public enum SystemBarFlag {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
