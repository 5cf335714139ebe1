package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

/** Stand-in for the Facebook SDK's ShareApi: no user is signed in here, so nothing is posted. */
public class ShareApi {

    /** Posts nothing; a callback, when given, hears the error. */
    public static void share(SharePhotoContent content, FacebookCallback callback) {
        if (callback != null) {
            callback.onError(new FacebookException("No signed-in user"));
        }
    }
}
