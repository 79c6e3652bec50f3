package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Shows a popup over an activity's window, centred in it; the popup is cancelled when it is
 * dismissed from outside.
 */
public final class PopupController {
    private final Activity activity;
    private final PopupWindow window;

    public PopupController(Activity activity, PopupBase popup) {
        this.activity = activity;
        window = new PopupWindow(new FrameLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(popup::cancel);
    }

    public void display() {
        if (activity.isFinishing() || window.isShowing()) return;
        View root = activity.getWindow().getDecorView();
        window.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (window.isShowing()) window.dismiss();
    }
}
