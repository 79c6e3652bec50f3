/*
 * Shows a dialog, which cannot be cancelled, that asks the user to accept the user agreement and
 * the privacy policy. The constructor inflates the layout and routes the home, back and two link
 * views to onClick. The home view calls the optional listener's onComplete and dismisses the
 * dialog. The back view calls onError and dismisses. The link views open the matching page in a
 * web view screen and leave the dialog open.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtaria.mfbyy.AppSettings;
import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.presentation.screens.YDWebViewActivity;

public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public TextView protocolText;
    public TextView policyText;
    public TextView homeButton;
    public TextView backButton;
    public FrameLayout contentLayout;
    public AgreementResultListener listener;

    public PrivacyAgreementDialog(Activity activity, AgreementResultListener listener) {
        super(activity);
        this.activity = activity;
        // A transparent window background (colour 0) means only the inflated layout's own
        // background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.listener = listener;
        // Views and click listeners are attached here, so the dialog is fully wired before
        // showDialog calls show.
        this.initViews(activity);
    }

    public static void showAgreement(Activity activity, AgreementResultListener listener) {
        new PrivacyAgreementDialog(activity, listener).showDialog();
    }

    public final void showDialog() {
        this.show();
    }

    @Override
    public void onClick(View v) {
        // Both closing paths notify the listener first and then dismiss. With a null listener the
        // dialog just dismisses.
        if (v.getId() == R.id.btn_go_home) {
            if (this.listener != null) {
                this.listener.onComplete();
            }

            this.dismiss();
        } else {
            if (v.getId() == R.id.tv_back) {
                if (this.listener != null) {
                    this.listener.onError();
                }

                this.dismiss();
            } else {
                // Opening a page does not dismiss the dialog, so the user still has to choose home
                // or back afterwards.
                if (v.getId() == R.id.tv_user_protocol) {
                    YDWebViewActivity.Launcher.start(this.getContext(), this.getContext().getString(R.string.about_user_agreement), AppSettings.userAgreementUrl);
                } else if (v.getId() == R.id.tv_user_policy) {
                    YDWebViewActivity.Launcher.start(this.getContext(), this.getContext().getString(R.string.about_privacy_policy), AppSettings.privacyPolicyUrl);
                }
            }
        }

    }

    public final void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.public_dialog_wifi_privacy_agreement, null);
        this.setContentView(contentView);
        // With outside touches and the back key disabled, the user has to close the dialog through
        // the home or back view.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.protocolText = (TextView) contentView.findViewById(R.id.tv_user_protocol);
        this.policyText = (TextView) contentView.findViewById(R.id.tv_user_policy);
        this.homeButton = (TextView) contentView.findViewById(R.id.btn_go_home);
        this.backButton = (TextView) contentView.findViewById(R.id.tv_back);
        this.contentLayout = (FrameLayout) contentView.findViewById(R.id.fl_content_4);
        // The heartbeat animation runs on the home button only.
        Animation heartbeatAnim = AnimationUtils.loadAnimation(context, R.anim.public_heartbeat);
        this.homeButton.startAnimation(heartbeatAnim);
        this.homeButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.protocolText.setOnClickListener(this);
        this.policyText.setOnClickListener(this);
    }
}
