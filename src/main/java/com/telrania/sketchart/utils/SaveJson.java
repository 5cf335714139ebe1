package com.telrania.sketchart.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches a downloaded JSON and its change tag in internal storage, as "key.json" and "key.tag".
 */
public class SaveJson {

    public void saveJsonToInternalStorage(String key, String tag, JSONObject json, Context context) {
        try {
            write(context, key + ".json", json.toString());
            write(context, key + ".tag", tag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a JSON is saved under the key with this same tag.
     */
    public boolean checkJsonChangeTag(String key, String tag, Context context) {
        try {
            return context.getFileStreamPath(key + ".json").exists() && tag.equals(read(context, key + ".tag"));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the saved JSON, or null when it cannot be read.
     */
    public JSONObject getJsonFromInternalStorage(String key, Context context) {
        try {
            return new JSONObject(read(context, key + ".json"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void write(Context context, String name, String text) throws IOException {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static String read(Context context, String name) throws IOException {
        try (InputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
