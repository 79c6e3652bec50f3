// Stand-in for Umeng's obfuscated com.umeng.analytics.pro.ee, thrown by the code as a checked
// exception with a message (the served 9.8.9 class of that name is not a Throwable).
package com.umeng.analytics.pro;

public class ee extends Exception {
    public ee(String message) {
        super(message);
    }
}
