/*
 * Permission-request callback that sends a denial to the requester's settings dialog and a grant
 * to the list listener.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public class Callback2 implements PermissionCallbacks {
    public final ListChangeListener callback;
    public final Activity activity;
    public final PermissionRequester owner;
    public final List permissions;

    public Callback2(PermissionRequester owner, ListChangeListener callback, List permissions, Activity activity) {
        this.owner = owner;
        this.callback = callback;
        this.permissions = permissions;
        this.activity = activity;
    }

    @Override
    public void onDenied() {
        // Only the permissions still denied at this moment are described in the dialog, while the
        // full list goes along for the next retry.
        PermissionRequester.showSettingsDialogFor(owner, activity, permissions, PermissionUtils.filterDenied(activity, permissions), callback);
    }

    @Override
    public void onGranted() {
        ListChangeListener listChangeListener = callback;
        if (listChangeListener == null) {
            return;
        }
        // A grant reports the whole list it was given, with the flag set to true; a null listener
        // means nothing is reported.
        listChangeListener.onListReplaced(permissions, true);
    }
}
