// Stand-in for the Baidu sign-in SDK (vendor-distributed, not served here): sign-in never completes.
package com.baidu.oauth.sdkbqt.view;

import android.app.Activity;

public class AuthActivity extends Activity {
}
