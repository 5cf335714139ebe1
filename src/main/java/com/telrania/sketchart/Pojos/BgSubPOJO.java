package com.telrania.sketchart.Pojos;

/**
 * One background image and its type (square, portrait or landscape).
 */
public class BgSubPOJO {

    private String mImage;
    private String mType;

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
