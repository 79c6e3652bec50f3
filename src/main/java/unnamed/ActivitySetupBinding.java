/*
 * Holds typed references to the setup screen's step counter, title, content container, progress
 * bar and two buttons under a LinearLayout root. bind looks up six ids in order, throws on the
 * first one that is absent, and casts by index into the private constructor. inflate provides a
 * detached root for bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

/** Holds the views of activity_setup: step counter, title, step content, progress and the back/next buttons. */
public final class ActivitySetupBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView setupStepCounter;

    public final TextView setupTitle;

    public final LinearLayout setupContent;

    public final ProgressBar setupProgress;

    public final Button setupBack;

    public final Button setupNext;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private ActivitySetupBinding(LinearLayout rootView, TextView setupStepCounter, TextView setupTitle, LinearLayout setupContent,
                                 ProgressBar setupProgress, Button setupBack, Button setupNext) {
        this.rootView = rootView;
        this.setupStepCounter = setupStepCounter;
        this.setupTitle = setupTitle;
        this.setupContent = setupContent;
        this.setupProgress = setupProgress;
        this.setupBack = setupBack;
        this.setupNext = setupNext;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySetupBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_setup, null, false));
    }

    public static ActivitySetupBinding bind(View view) {
        // Positions fix the casts: views[2] (setup_content) is cast to LinearLayout and views[3]
        // (setup_progress) to ProgressBar. views[4] and views[5] are cast to Button, which also
        // accepts subclasses such as MaterialButton in the layout.
        int[] ids = {R.id.setup_step_counter, R.id.setup_title, R.id.setup_content, R.id.setup_progress, R.id.setup_back, R.id.setup_next};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root is cast to LinearLayout only after the loop, so a missing child is reported
        // before a root of the wrong type.
        return new ActivitySetupBinding((LinearLayout) view, (TextView) views[0], (TextView) views[1], (LinearLayout) views[2],
                (ProgressBar) views[3], (Button) views[4], (Button) views[5]);
    }
}
