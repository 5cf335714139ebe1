package com.telrania.sketchart.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts image files by their extension; folders and other files are refused.
 */
public class ImageFileFilter implements FileFilter {

    private static final String[] EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    /**
     * The callers pass the file they are about to check; accept decides on its own argument.
     */
    public ImageFileFilter(File file) {
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return false;
        }
        String name = file.getName().toLowerCase();
        for (String extension : EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
