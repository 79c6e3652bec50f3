package unnamed;

/** API 21: the same rules as API 19. */
public class AudioFocusPermissionHelper extends PictureInPicturePermissionHelper {
}
