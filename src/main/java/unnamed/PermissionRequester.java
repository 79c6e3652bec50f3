/*
 * Drives a permission request through dialogs. A rationale dialog comes first, then a request
 * through SettingsRequestHelper with this object as handler, and a settings dialog when
 * permissions are denied for good. While a request runs, the requesting flag lets a description
 * popup appear at the top of the window; onRequestFinished clears the flag and dismisses the
 * popup. Results go to an optional ListChangeListener, which every step allows to be null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtaria.mfbyy.R;

import java.util.Iterator;
import java.util.List;

public final class PermissionRequester implements PermissionHandler {
    /**
     * Shared main-thread handler used to post the delayed description popup.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Selects a fixed rationale text in showRationale; the default of -1 keeps the given or built
     * description.
     */
    public int requestType = -1;
    /**
     * Once set, the text is reused by later rationale dialogs and by the popup, because it is only
     * rebuilt while empty.
     */
    public String description;
    public PopupWindow descriptionPopup;
    /**
     * True from showRationale until onRequestFinished; the delayed popup only appears while it
     * holds.
     */
    public boolean requesting;

    public PermissionRequester(String str) {
        description = str;
    }

    /**
     * Starts with no description, so showRationale builds one from the denied permissions unless
     * the type supplies a fixed text.
     */
    public PermissionRequester(int i) {
        this(null);
        requestType = i;
    }

    /**
     * Static entry point that lets Callback2 reach this instance's settings dialog.
     */
    public static void showSettingsDialogFor(PermissionRequester requester, Activity activity, List list, List list2, ListChangeListener listChangeListener) {
        requester.showSettingsDialog(activity, list, list2, listChangeListener);
    }

    public final void dismissPopup() {
        if (descriptionPopup == null || !descriptionPopup.isShowing()) {
            return;
        }
        descriptionPopup.dismiss();
    }

    public final void showPopupIfNeeded(Activity activity, ViewGroup viewGroup) {
        if (!requesting || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showDescriptionPopup(activity, viewGroup, description);
    }

    /**
     * Re-requests only the given list. The new Callback2 carries list2, which it reports on a
     * grant and passes on to build another settings dialog on a denial.
     */
    public final void requestAgain(Activity activity, List list, ListChangeListener listChangeListener, List list2, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        PermissionRequest.requestPermissions(activity, list, new Callback2(this, listChangeListener, list2, activity));
    }

    /**
     * i is the orientation captured when the rationale dialog was shown, not when the button was
     * pressed.
     */
    public final void onRationaleConfirmed(int i, List list, Activity activity, ListChangeListener listChangeListener, ViewGroup viewGroup, DialogInterface dialogInterface, int i2) {
        dialogInterface.dismiss();
        // The popup is only shown in portrait and when no special permission still has to be granted.
        boolean z = i == 1;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String str = (String) it.next();
            if (PermissionUtils.isSpecialPermission(str) && !PermissionUtils.isGranted(activity, str)) {
                // Below API 30 an ungranted MANAGE_EXTERNAL_STORAGE does not block the popup. Any
                // other ungranted special permission does, and so does this one from API 30 up.
                if (Build.VERSION.SDK_INT >= 30 || !TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", str)) {
                    z = false;
                    break;
                }
            }
        }
        // The request starts before the popup is posted. With the 300 ms delay and the requesting
        // check, a request that finishes within that time shows no popup.
        SettingsRequestHelper.request(activity, list, this, listChangeListener);
        if (z) {
            MAIN_HANDLER.postDelayed(() -> showPopupIfNeeded(activity, viewGroup), 300L);
        }
    }

    public final String getBackgroundOptionLabel(Context context) {
        String str = "";
        // The system's background option label is only read from API 30 on; below that, or when
        // the label is empty, a string resource is used.
        if (Build.VERSION.SDK_INT >= 30) {
            str = String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel());
        }
        return TextUtils.isEmpty(str) ? context.getString(R.string.common_permission_background_default_option_label) : str;
    }

    public final void showSettingsDialog(Activity activity, List list, List list2, ListChangeListener listChangeListener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Only list2, the denied permissions, is described; list is kept for the retry.
        List listDescribePermissions = PermissionDescriptions.describePermissions(activity, list2);
        String string;
        // When no permission can be described, a generic failure hint is shown. A single
        // background-location or background-sensors permission gets a hint that names the
        // background option, and any other case lists the joined descriptions.
        if (listDescribePermissions.isEmpty()) {
            string = activity.getString(R.string.common_permission_manual_fail_hint);
        } else {
            string = null;
            if (list2.size() == 1) {
                String str = (String) list2.get(0);
                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(str)) {
                    string = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint, new Object[]{getBackgroundOptionLabel(activity)});
                } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(str)) {
                    string = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint, new Object[]{getBackgroundOptionLabel(activity)});
                }
            }
            if (TextUtils.isEmpty(string)) {
                string = activity.getString(R.string.common_permission_manual_assign_fail_hint, new Object[]{PermissionDescriptions.joinPermissionDescriptions(activity, listDescribePermissions)});
            }
        }
        // The positive button swaps the roles of the lists: it re-requests list2 and gives list to
        // the new callback.
        new AlertDialog.Builder(activity).setTitle(R.string.common_permission_alert).setMessage(string).setPositiveButton(R.string.common_permission_goto_setting_page, (dialogInterface, i) -> requestAgain(activity, list2, listChangeListener, list, dialogInterface, i)).show();
    }

    @Override
    public void onPermissionDenied(Activity activity, List allPermissions, List deniedPermissions, boolean never, ListChangeListener listChangeListener) {
        if (listChangeListener == null) {
            return;
        }
        // A denial is reported through onListReplaced, not onListUpdated, with the never flag
        // passed through.
        listChangeListener.onListReplaced(deniedPermissions, never);
    }

    @Override
    public void onPermissionResult(Activity activity, List allPermissions, List deniedPermissions, boolean never, ListChangeListener listChangeListener) {
        if (listChangeListener != null) {
            listChangeListener.onListUpdated(deniedPermissions, never);
        }
        // A permanent denial leads to the settings dialog, except when ACCESS_MEDIA_LOCATION is
        // the only permission denied.
        if (never) {
            if (deniedPermissions.size() == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(deniedPermissions.get(0))) {
                return;
            }
            showSettingsDialog(activity, allPermissions, deniedPermissions, listChangeListener);
            return;
        }
        if (deniedPermissions.size() == 1) {
            String str = (String) deniedPermissions.get(0);
            getBackgroundOptionLabel(activity);
            if (!"android.permission.ACCESS_BACKGROUND_LOCATION".equals(str)) {
                "android.permission.BODY_SENSORS_BACKGROUND".equals(str);
            }
        }
    }

    @Override
    public void onRequestFinished(Activity activity, List permissions, boolean allGranted, ListChangeListener listChangeListener) {
        // Clearing the flag first stops a popup that is still pending from showing after the
        // request has ended.
        requesting = false;
        dismissPopup();
    }

    @Override
    public void showRationale(final Activity activity, final List list, final ListChangeListener listChangeListener) {
        requesting = true;
        // Only still-denied permissions are described, and the negative button reports them with
        // never set to false.
        final List notAllGrantedPermissions = PermissionUtils.filterDenied(activity, list);
        if (TextUtils.isEmpty(description)) {
            description = buildDescription(activity, notAllGrantedPermissions);
        }
        // The decor view anchors the popup, and the orientation is read now so that
        // onRationaleConfirmed sees the value from dialog time.
        final ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        final int i = activity.getResources().getConfiguration().orientation;
        // Types 1, 2 and 3001 overwrite the description with fixed Chinese texts about microphone,
        // camera and media access, so any built or constructor text is discarded for them.
        if (requestType == 1) {
            description = "由于录制声音需要麦克风权限，缺失权限将导致声音录制失败，功能无法正常使用，请给予权限";
        }
        if (requestType == 2) {
            description = "由于视频通话需要摄像头权限，缺失权限将导致无法开启摄像头，功能无法正常使用，请给予权限";
        }
        if (requestType == 3001) {
            description = "由于播放音频需要获取媒体权限，缺失权限将导致功能无法正常使用，请给予权限";
        }

        // The dialog can't be cancelled, so closing it needs one of its two buttons.
        new AlertDialog.Builder(activity).setTitle("权限申请说明").setMessage(description).setCancelable(false).setPositiveButton(R.string.common_permission_granted, (dialogInterface, i2) -> onRationaleConfirmed(i, list, activity, listChangeListener, viewGroup, dialogInterface, i2)).setNegativeButton(R.string.common_permission_denied, (dialogInterface, iIntValue) -> {
            dialogInterface.dismiss();
            if (listChangeListener == null) {
                return;
            }
            listChangeListener.onListUpdated(notAllGrantedPermissions, false);
        }).show();
    }

    /**
     * Overridable hook for the rationale text; by default it delegates to PermissionTextBuilder.
     */
    public String buildDescription(Context context, List list) {
        return PermissionTextBuilder.buildText(context, list);
    }

    public final void showDescriptionPopup(Activity activity, ViewGroup viewGroup, String str) {
        // The popup is built once and reused; later calls only replace its text and show it again.
        if (descriptionPopup == null) {
            descriptionPopup = new PopupWindow(activity);
            descriptionPopup.setContentView(LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, viewGroup, false));
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the popup spans the
            // window width.
            descriptionPopup.setWidth(-1);
            descriptionPopup.setHeight(-2);
            descriptionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            // With a transparent background set and outside touches enabled, a tap outside the
            // popup dismisses it.
            descriptionPopup.setBackgroundDrawable(new ColorDrawable(0));
            descriptionPopup.setTouchable(true);
            descriptionPopup.setOutsideTouchable(true);
        }
        ((TextView) descriptionPopup.getContentView().findViewById(R.id.tv_permission_description_message)).setText(str);
        // Gravity 48 is Gravity.TOP, so the popup sits at the top of the decor view with no
        // offset.
        descriptionPopup.showAtLocation(viewGroup, 48, 0, 0);
    }
}
