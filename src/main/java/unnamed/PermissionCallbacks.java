package unnamed;

/** Whether the permissions asked for are all held once the user comes back. */
public interface PermissionCallbacks {
    void onGranted();

    void onDenied();
}
