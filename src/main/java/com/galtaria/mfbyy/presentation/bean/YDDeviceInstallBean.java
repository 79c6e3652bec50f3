/*
 * Holds a response made of a numeric code, a message and a nested DataBean, with plain getters and
 * setters and no validation or logic. DataBean carries mostly string settings plus two integer
 * counts that start at 2, so those two keep 2 unless a setter replaces them, possibly with null.
 */
package com.galtaria.mfbyy.presentation.bean;

public class YDDeviceInstallBean {

    /**
     * Boxed Integer, so code is null until set; callers that unbox it must check for null first.
     */
    private Integer code;
    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * it show up here.
     */
    private DataBean data;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so instances can be created without an outer YDDeviceInstallBean and a
     * DataBean can be shared between responses.
     */
    public static class DataBean {

        private String incId;
        private String placementList;
        private String pangolin;
        private String adStatus;
        /**
         * Both counts default to 2 at construction; for example, a new DataBean returns 2 from
         * getOpenAdNum and getInterstitialAdNum before any setter runs.
         */
        private Integer openAdNum = 2;
        private Integer interstitialAdNum = 2;
        private String attribution;
        private String appId;
        private String checkAction;

        /**
         * Every string field here starts as null, and nothing in the class parses or checks its
         * content, so callers must handle null and arbitrary text.
         */
        private String auditMode;

        private String reconfirm;
        private String deviceId;

        public String getAdStatus() {
            return adStatus;
        }

        public String getAppId() {
            return appId;
        }

        public String getAttribution() {
            return attribution;
        }

        public String getAuditMode() {
            return auditMode;
        }

        public String getCheckAction() {
            return checkAction;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIncId() {
            return incId;
        }

        public Integer getInterstitialAdNum() {
            return interstitialAdNum;
        }

        public Integer getOpenAdNum() {
            return openAdNum;
        }

        public String getPangolin() {
            return pangolin;
        }

        public String getPlacementList() {
            return placementList;
        }

        public String getReconfirm() {
            return reconfirm;
        }

        public void setAdStatus(String adStatus) {
            this.adStatus = adStatus;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAttribution(String attribution) {
            this.attribution = attribution;
        }

        public void setAuditMode(String auditMode) {
            this.auditMode = auditMode;
        }

        public void setCheckAction(String checkAction) {
            this.checkAction = checkAction;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setIncId(String incId) {
            this.incId = incId;
        }

        public void setInterstitialAdNum(Integer interstitialAdNum) {
            this.interstitialAdNum = interstitialAdNum;
        }

        public void setOpenAdNum(Integer openAdNum) {
            this.openAdNum = openAdNum;
        }

        public void setPangolin(String pangolin) {
            this.pangolin = pangolin;
        }

        public void setPlacementList(String placementList) {
            this.placementList = placementList;
        }

        public void setReconfirm(String reconfirm) {
            this.reconfirm = reconfirm;
        }
    }
}
