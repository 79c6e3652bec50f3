/*
 * Initializes the Umeng SDK for a phone-type device, then asks it for the OAID. Init runs before
 * getOaid. The listener's callback does nothing with the value, so the request has no visible
 * effect here.
 */
package unnamed;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public abstract class UmengInitHelper {

    /**
     * 初始化友盟 SDK 并获取 OAID。
     */
    public static void initUmengSdk(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
            }
        });
    }
}
