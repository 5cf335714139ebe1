package com.esafirm.imagepicker.model;

/** Stand-in for esafirm's imagepicker Image: one picked image, known by its file path. */
public class Image {

    private final String mPath;

    public Image(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
