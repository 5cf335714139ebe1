/*
 * Stores four strings set one by one. Three of them have getters that return the last stored value
 * unchanged, and any field never set reads back as null.
 */
package com.telrania.sketchart.Pojos;

/**
 * One promo button entry: icon URL, store URL and the app's package name.
 */
public class PlayStorePOJO {

    private String mName;
    private String mIcon;
    private String mAppId;
    private String mPackageAp;

    public void setName(String name) {
        mName = name;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Null until setPackageAp runs.
     */
    public String getPackageAp() {
        return mPackageAp;
    }

    public void setPackageAp(String packageAp) {
        mPackageAp = packageAp;
    }
}
