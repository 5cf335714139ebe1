package com.telrania.sketchart.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;
import com.telrania.sketchart.R;

/**
 * The application singleton: it sets up Parse from the settings in strings.xml and holds the one
 * Volley queue every JSON request goes through.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;
    private RequestQueue mRequestQueue;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /**
     * The queue is created on first use.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }
}
