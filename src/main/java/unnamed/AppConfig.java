/*
 * Static accessors that map each app setting to a fixed key in the PreferenceStore singleton, so
 * every read and write goes straight to that store. The getters for deviceId, reconfirm_id,
 * save_ad_json and check_action return what StringDecoder.decode gives for the stored string,
 * while their setters store the argument as given. Getters without a default argument return
 * whatever PreferenceStore uses for a missing key.
 */
package unnamed;

public abstract class AppConfig {

    public static Integer getInterstitialAdNum() {
        return PreferenceStore.getInstance().getInt("interstitial_ad_num");
    }

    public static Integer getOpenAdNum() {
        return PreferenceStore.getInstance().getInt("open_ad_num");
    }

    public static void setOpenAdNum(Integer openAdNum) {
        PreferenceStore.getInstance().putInt("open_ad_num", openAdNum);
    }

    public static void setInterstitialAdNum(Integer interstitialAdNum) {
        PreferenceStore.getInstance().putInt("interstitial_ad_num", interstitialAdNum);
    }


    public static String getIsShowAd() {
        return PreferenceStore.getInstance().getString("is_show_ad");
    }

    public static void setIsShowAd(String isShowAd) {
        PreferenceStore.getInstance().putString("is_show_ad", isShowAd);
    }

    public static String getDeviceId() {
        return StringDecoder.decode(PreferenceStore.getInstance().getString("deviceId"));
    }

    public static void setDeviceId(String deviceId) {
        PreferenceStore.getInstance().putString("deviceId", deviceId);
    }

    public static String getReconfirmId() {
        return StringDecoder.decode(PreferenceStore.getInstance().getString("reconfirm_id"));
    }

    public static void setReconfirmId(String reconfirmId) {
        PreferenceStore.getInstance().putString("reconfirm_id", reconfirmId);
    }

    public static void setSaveAdJson(String mResult) {
        PreferenceStore.getInstance().putString("save_ad_json", mResult);
    }

    public static String getSaveAdJson() {
        return StringDecoder.decode(PreferenceStore.getInstance().getString("save_ad_json"));
    }

    /**
     * Defaults to true, so a fresh install reads as a first launch until setFirstTime(false) is
     * stored.
     */
    public static Boolean isFirstTime() {
        return PreferenceStore.getInstance().getBoolean("is_first_time", true);
    }

    public static void setFirstTime(boolean isFirst) {
        PreferenceStore.getInstance().putBoolean("is_first_time", isFirst);
    }

    public static void setCheckFlag(boolean flag) {
        PreferenceStore.getInstance().putBoolean("is_check_flag", flag);
    }

    /**
     * A missing key reads as true.
     */
    public static Boolean getCheckFlag() {
        return PreferenceStore.getInstance().getBoolean("is_check_flag", true);
    }

    public static void setAppId(String appId) {
        PreferenceStore.getInstance().putString("app_id", appId);
    }

    /**
     * A missing app id reads as the empty string.
     */
    public static String getAppId() {
        return PreferenceStore.getInstance().getString("app_id", "");
    }

    public static void setCheckAction(String action) {
        PreferenceStore.getInstance().putString("check_action", action);
    }

    public static String getCheckAction() {
        return StringDecoder.decode(PreferenceStore.getInstance().getString("check_action"));
    }

    public static String getWhiteListState() {
        return PreferenceStore.getInstance().getString("is_white_list_state", "");
    }

    public static void setCurrChannel(String mChannel) {
        PreferenceStore.getInstance().putString("is_curr_channel", mChannel);
    }

    public static Boolean getFingerGuideOne() {
        // An unset key reads as false, so the guide counts as not yet shown.
        return PreferenceStore.getInstance().getBoolean("finger_guide_one", false);
    }

    public static void setFingerGuideOne(boolean fingerGuideOne) {
        PreferenceStore.getInstance().putBoolean("finger_guide_one", fingerGuideOne);
    }

    public static void setIncId(String incId) {
        PreferenceStore.getInstance().putString("inc_id", incId);
    }

    /** The backend's ad switch, kept in step with adStatus ("1" is on) by setAdStatus. */
    public static boolean isAdEnabled;
    /** The backend login's token; nothing here issues a login, so it stays unset. */
    public static String loginToken;

    public static void setAdStatus(String adStatus) {
        // The static flag lives only in memory and starts false in each process. It turns true
        // only when this is called with exactly "1"; any other value, null included, is stored as
        // a string and leaves the flag false. No getter here reads ad_status back, so after a
        // restart the flag stays false until this method runs again.
        isAdEnabled = "1".equals(adStatus);
        PreferenceStore.getInstance().putString("ad_status", adStatus);
    }

    public static void setAttribution(String attribution) {
        PreferenceStore.getInstance().putString("attribution", attribution);
    }

    public static void setAuditMode(boolean auditMode) {
        PreferenceStore.getInstance().putBoolean("audit_mode", auditMode);
    }

    public static String getSplashMode() {
        return PreferenceStore.getInstance().getString("splash_mode");
    }

    public static String getSplashFlow() {
        return PreferenceStore.getInstance().getString("splash_flow");
    }

    public static Integer getSplashStyle() {
        return PreferenceStore.getInstance().getInt("splash_style");
    }

    public static String getConfigKey() {
        return PreferenceStore.getInstance().getString("config_key");
    }

}
