package com.facebook;

/** Stand-in for the Facebook SDK's FacebookCallback: here only failures are reported. */
public interface FacebookCallback {

    void onError(FacebookException error);
}
