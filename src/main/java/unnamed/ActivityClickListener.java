/*
 * Click listener that ignores the clicked view and posts a ClickRunnable built from this listener
 * to the stored AuthActivity's UI thread, passing along the activity and view it holds.
 */
package unnamed;

import android.view.View;

import com.baidu.oauth.sdkbqt.view.AuthActivity;
import com.baidu.oauth.sdkbqt.view.ClickRunnable;

public class ActivityClickListener implements View.OnClickListener {
    public final AuthActivity activity;
    public final View view;

    public ActivityClickListener(AuthActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.runOnUiThread(new ClickRunnable(this));
    }
}
