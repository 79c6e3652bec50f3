package unnamed;

import android.content.Context;

import java.util.List;

/** The text that names the permissions a request asks for. */
public abstract class PermissionTextBuilder {
    public static String buildText(Context context, List<String> permissions) {
        return PermissionDescriptions.joinPermissionDescriptions(context,
                PermissionDescriptions.describePermissions(context, permissions));
    }
}
