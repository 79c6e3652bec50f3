/*
 * A popup whose show and cancel calls are passed on to a PopupController built from the activity
 * and this popup.
 */
package unnamed;

import android.app.Activity;

public class ActivityPopup extends PopupBase {

    public final PopupController controller;

    public ActivityPopup(Activity context) {
        controller = new PopupController(context, this);
    }

    @Override
    public void show() {
        controller.display();
    }

    @Override
    public void cancel() {
        controller.dismiss();
    }

}
