package unnamed;

/** API 29: the same rules as API 28. */
public class Api29PermissionHelper extends HandoverPermissionDelegate {
}
