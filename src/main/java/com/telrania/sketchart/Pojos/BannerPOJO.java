/*
 * Carries one banner's five strings from whatever parses the JSON to whatever shows it. Every
 * getter returns what its setter last stored, unchecked and unconverted, and a field never set
 * reads back as null.
 */
package com.telrania.sketchart.Pojos;

/**
 * One promo banner entry read from the banner JSON.
 */
public class BannerPOJO {

    private String mImageNew;
    private String mPackageDesc;
    private String mPackageId;
    private String mPromoApp;
    private String mIcon;

    public String getImageNew() {
        return mImageNew;
    }

    public void setImageNew(String imageNew) {
        mImageNew = imageNew;
    }

    public String getPackageDesc() {
        return mPackageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        mPackageDesc = packageDesc;
    }

    /**
     * Returned exactly as stored, with no check of its format.
     */
    public String getPackageId() {
        return mPackageId;
    }

    public void setPackageId(String packageId) {
        mPackageId = packageId;
    }

    public String getPromoApp() {
        return mPromoApp;
    }

    public void setPromoApp(String promoApp) {
        mPromoApp = promoApp;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }
}
