package com.telrania.sketchart.Pojos;

/**
 * One background category; its refcode is the id its items are loaded by.
 */
public class BgMainPOJO {

    private String mName;
    private String mRefcode;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getRefcode() {
        return mRefcode;
    }

    public void setRefcode(String refcode) {
        mRefcode = refcode;
    }
}
