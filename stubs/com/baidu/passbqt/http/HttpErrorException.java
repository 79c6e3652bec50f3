// Stand-in for the Baidu pass HTTP SDK (vendor-distributed, not served here): every request fails.
package com.baidu.passbqt.http;

public class HttpErrorException extends Exception {
    public int IJ1XpvWTQD;
}
