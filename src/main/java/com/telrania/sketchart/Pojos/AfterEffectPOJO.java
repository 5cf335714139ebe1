/*
 * A plain mutable holder: each setter stores its argument as given, with no check, so null or
 * empty strings pass through, and a field never set stays null.
 */
package com.telrania.sketchart.Pojos;

/**
 * One border, bokeh, lighting or template item listed by the server.
 */
public class AfterEffectPOJO {

    private String mName;
    private String mChangeTag;
    private String mImage;
    private String mProductId;
    private String mThumbnail;
    private String mForeground;

    public void setName(String name) {
        mName = name;
    }

    public void setChangeTag(String changeTag) {
        mChangeTag = changeTag;
    }

    /**
     * Returns the image string as last stored, with no URL or format check.
     */
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public void setForeground(String foreground) {
        mForeground = foreground;
    }
}
