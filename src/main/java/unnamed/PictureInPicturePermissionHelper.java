package unnamed;

/** API 19: the same rules as API 18. */
public class PictureInPicturePermissionHelper extends SecureFlagPermissionHelper {
}
