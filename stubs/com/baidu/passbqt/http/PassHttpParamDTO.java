// Stand-in for the Baidu pass HTTP SDK (vendor-distributed, not served here): every request fails.
package com.baidu.passbqt.http;

import java.util.HashMap;
import java.util.List;

public class PassHttpParamDTO {
    public String vqz2DWT;
    public Object Xa4YiNbsB;
    public HashMap VUy38zXD70d;
    public List fQJRAN7Ss;
    public String j28OjStD2N7m;
    public int IJ1XpvWTQD;
}
