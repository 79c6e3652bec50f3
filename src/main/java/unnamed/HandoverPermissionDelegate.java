package unnamed;

import android.app.Activity;
import android.content.Context;

public class HandoverPermissionDelegate extends PermissionDelegate {

    @Override
    public boolean shouldShowRationale(Activity activity, String permission) {
        // ACCEPT_HANDOVER is handled here. A rationale is shown only when the permission is not
        // granted and no rationale was shown before. Other permissions go to the parent.
        if (ContextUtils.isPermission(permission, "android.permission.ACCEPT_HANDOVER")) {
            return !ContextUtils.isPermissionGranted(activity, permission)
                    && !ContextUtils.isRationaleShown(activity, permission);
        }

        return super.shouldShowRationale(activity, permission);
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        if (ContextUtils.isPermission(permission, "android.permission.ACCEPT_HANDOVER")) return ContextUtils.isPermissionGranted(context, permission);

        return super.hasPermission(context, permission);
    }
}
