// Stand-in for the Baidu sign-in SDK (vendor-distributed, not served here): sign-in never completes.
package com.baidu.oauth.sdkbqt.view;

import android.view.View;

public class ClickRunnable implements Runnable {
    public ClickRunnable(View.OnClickListener listener) {
    }

    @Override
    public void run() {
    }
}
