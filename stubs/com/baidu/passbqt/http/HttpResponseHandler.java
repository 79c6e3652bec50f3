// Stand-in for the Baidu pass HTTP SDK (vendor-distributed, not served here): every request fails.
// Obfuscated callbacks: IJ1XpvWTQD start, Xa4YiNbsB failure, fQJRAN7Ss success, vqz2DWT finish.
package com.baidu.passbqt.http;

import android.os.Looper;

import java.util.HashMap;

public abstract class HttpResponseHandler {
    public HttpResponseHandler(Looper looper, boolean async) {
    }

    public abstract void IJ1XpvWTQD();

    public abstract void Xa4YiNbsB(Throwable error, String message);

    public abstract void fQJRAN7Ss(int statusCode, String body, HashMap headers);

    public abstract void vqz2DWT();
}
