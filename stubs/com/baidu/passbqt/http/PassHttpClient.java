// Stand-in for the Baidu pass HTTP SDK (vendor-distributed, not served here): every request fails.
package com.baidu.passbqt.http;

import android.content.Context;

import java.io.IOException;

public class PassHttpClient {
    private static final PassHttpClient INSTANCE = new PassHttpClient();

    public static PassHttpClient vqz2DWT() {
        return INSTANCE;
    }

    public void fQJRAN7Ss(Context context, PassHttpParamDTO params, HttpResponseHandler handler) {
        handler.Xa4YiNbsB(new IOException("not available"), "not available");
        handler.vqz2DWT();
    }
}
