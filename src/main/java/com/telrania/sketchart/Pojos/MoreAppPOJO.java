/*
 * A plain holder whose getters return exactly the strings their setters last stored. No value is
 * checked or converted, so null or empty input comes back as null or empty.
 */
package com.telrania.sketchart.Pojos;

/**
 * One "more apps" entry: name, icon URL and store URL.
 */
public class MoreAppPOJO {

    private String mAppName;
    private String mAppiconImage;
    private String mAppId;

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppiconImage() {
        return mAppiconImage;
    }

    public void setAppiconImage(String appiconImage) {
        mAppiconImage = appiconImage;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
