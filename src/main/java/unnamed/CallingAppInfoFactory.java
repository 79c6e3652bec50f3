/*
 * Builds an Android CallingAppInfo by passing the two strings and the signing info straight to its
 * constructor, in order.
 */
package unnamed;

import android.content.pm.SigningInfo;
import android.service.credentials.CallingAppInfo;

public abstract class CallingAppInfoFactory {
    public static CallingAppInfo createCallingAppInfo(String str, SigningInfo signingInfo, String str2) {
        return new CallingAppInfo(str, signingInfo, str2);
    }
}
