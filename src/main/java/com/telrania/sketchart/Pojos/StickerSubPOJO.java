package com.telrania.sketchart.Pojos;

/**
 * One item of a sticker or overlay category.
 */
public class StickerSubPOJO {

    private String mName;
    private String mImage;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }
}
