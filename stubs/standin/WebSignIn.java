/*
 * Stand-in for the sign-ins the app can't reach here: the NetEase Cloud Music and QQ Music web
 * login pages (whose cookies the app keeps) and Google Sign-In for Google Drive (which hands the
 * app an account and an access token). signIn answers what the real sign-in leaves the app with:
 * NetEase a MUSIC_U cookie, QQ Music the cookie JSON with uin and qqmusic_key, Google Drive an
 * access token. A blank account or password is refused, as the real pages do.
 */
package standin;

import java.util.UUID;

public final class WebSignIn {
    private WebSignIn() {}

    /** The session the service would leave for [account], or null when refused. */
    public static String signIn(String service, String account, String password) {
        if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) return null;
        String token = UUID.nameUUIDFromBytes((service + ":" + account + ":" + password).getBytes()).toString().replace("-", "");
        switch (service) {
            case "NETEASE": return "MUSIC_U=" + token;
            case "QQ_MUSIC": return "{\"uin\":\"" + Math.abs(account.hashCode()) + "\",\"qqmusic_key\":\"" + token + "\"}";
            default: return "ya29." + token;
        }
    }
}
