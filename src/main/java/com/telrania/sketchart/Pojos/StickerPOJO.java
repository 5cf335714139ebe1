/*
 * A mutable holder of four strings: each setter overwrites its field and each getter returns it
 * unchanged. Nothing is validated, so fields left unset stay null.
 */
package com.telrania.sketchart.Pojos;

/**
 * One sticker or overlay category.
 */
public class StickerPOJO {

    private String mName;
    private String mPackageid;
    private String mId;
    private String mImage;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPackageid() {
        return mPackageid;
    }

    public void setPackageid(String packageid) {
        mPackageid = packageid;
    }

    /**
     * The id is kept as text, not parsed as a number.
     */
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }
}
