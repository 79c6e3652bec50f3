/*
 * Special-cases the ACCEPT_HANDOVER permission for grant checks and rationale decisions, and
 * passes every other permission to the parent delegate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class HandoverPermissionDelegate extends PermissionDelegate {

    @Override
    public boolean shouldShowRationale(Activity activity, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.ACCEPT_HANDOVER")) {
            // For handover, this is true only when the permission is not granted and the utility
            // reports that no request rationale should be shown.
            return !ContextUtils.isPermissionGranted(activity, permission)
                    && !PermissionUtils.shouldShowRequestRationale(activity, permission);
        }

        return super.shouldShowRationale(activity, permission);
    }

    @Override
    public boolean isGranted(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.ACCEPT_HANDOVER")) return ContextUtils.isPermissionGranted(context, permission);

        return super.isGranted(context, permission);
    }
}
