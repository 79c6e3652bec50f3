package unnamed;

/** API 18: the same rules as API 14. */
public class SecureFlagPermissionHelper extends VpnPermissionHelper {
}
