/*
 * Permission helper for the VPN bind permission, which is checked and requested through
 * VpnService.prepare rather than the runtime permission system. Any other permission is reported
 * as granted and sent to the generic permission settings screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import java.util.Collections;

public class VpnPermissionHelper implements PermissionHelper {

    @Override
    public Intent getSettingsIntent(Context context, String permission) {
        // The VPN permission is matched through PermissionUtils.equalsPermission and gets the VPN
        // consent or settings intent.
        if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            return buildVpnIntent(context);
        }

        // Any other permission is wrapped in a one-element list for the generic settings intent.
        return SettingsIntents.permissionSettingsIntent(context, Collections.singletonList(permission));
    }

    /**
     * 判断应用是否已经拥有 VPN 服务绑定权限
     * 使用系统的 VpnService.prepare() 方法，如果返回 null 表示已有权限
     */
    public static boolean isVpnPrepared(Context context) {
        return VpnService.prepare(context) == null;
    }

    /**
     * 始终不向用户展示权限说明
     */
    @Override
    public boolean shouldShowRationale(Activity activity,
                                       String permission) {
        return false;
    }

    /**
     * 构建 VPN 权限的 Intent
     * 优先使用 VpnService.prepare() 返回的系统权限请求 Intent，
     * 如果无法解析则使用兜底的系统 VPN 设置页
     */
    public static Intent buildVpnIntent(Context context) {
        Intent intent = VpnService.prepare(context);

        return ContextUtils.isIntentResolvable(context, intent)
                ? intent
                : SettingsIntents.vpnSettingsIntent(context);
    }

    /**
     * 检查 VPN 权限是否已授予
     */
    @Override
    public boolean isGranted(Context context,
                                       String permission) {
        // 只处理 VPN 权限，其他权限默认返回已授予
        if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            // Consent is rechecked on every call; nothing is cached.
            return isVpnPrepared(context);
        }
        return true;
    }
}
