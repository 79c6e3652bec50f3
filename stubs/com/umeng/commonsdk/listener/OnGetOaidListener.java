// Stand-in for the Umeng common SDK: analytics keep nothing.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
