package unnamed;

/** API 34: the same rules as API 33. */
public class Api34PermissionHelper extends RuntimePermissionPolicy {
}
