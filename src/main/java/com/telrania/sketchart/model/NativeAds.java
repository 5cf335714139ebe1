/*
 * Loads a native ad from an AdMob unit into a given RelativeLayout and tells a NativeListener when
 * a load succeeds. The constructor keeps an AdLoader.Builder and calls loadAdMobNativeAd, which
 * registers handlers for the app-install and content formats, builds a request carrying Facebook
 * mediation extras and sends it. Whichever format arrives is inflated from its layout, filled by
 * the matching populate method and swapped in as the container's only child. loadAds repeats this
 * on the same builder; destroyAds drops the builder.
 */
package com.telrania.sketchart.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.sketchart.R;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativeAds {

    private Context mContext;
    private RelativeLayout mRlAd;
    /**
     * Shared by every load; null after destroyAds, and that null is the only state loadAds checks.
     */
    private AdLoader.Builder mAdMobBuilder;
    private NativeListener mNativeListener;

    public NativeAds(Context context, RelativeLayout rlNativeAd, String adUnitId,
                     NativeListener nativeListener) {
        mContext = context;
        mRlAd = rlNativeAd;
        // The ad unit id is fixed here for the life of the instance.
        mAdMobBuilder = new AdLoader.Builder(mContext, adUnitId);
        mNativeListener = nativeListener;
        loadAdMobNativeAd();
    }

    @SuppressLint("InflateParams")
    private void loadAdMobNativeAd() {

        // Each format callback clears the container first, so a reload replaces the previous ad
        // instead of stacking views.
        mAdMobBuilder.forAppInstallAd(ad -> {
            RelativeLayout fl = mRlAd;
            // Inflated without a parent, so layout attributes on the root of the layout file are
            // ignored and the container's default params apply on addView.
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(mContext)
                    .inflate(R.layout.ad_app_install, null);
            populateAppInstallAdView(ad, adView);
            fl.removeAllViews();
            fl.addView(adView);
        });
        mAdMobBuilder.forContentAd(ad -> {
            RelativeLayout fl = mRlAd;
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(mContext)
                    .inflate(R.layout.ad_content, null);
            populateContentAdView(ad, adView);
            fl.removeAllViews();
            fl.addView(adView);
        });

        // Asks the Facebook adapter for a non-expandable AdChoices icon on mediated native ads.
        Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
                .setNativeAdChoicesIconExpandable(false).build();
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, extras)
                .build();

        // Failures are only printed: the listener hears only about successes and the container
        // keeps its previous content.
        AdLoader adLoader = mAdMobBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz admob main native ad error" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                // The listener gets no ad object; it only learns that a load finished.
                mNativeListener.onNativeAdLoaded();
                super.onAdLoaded();
            }
        }).build();

        adLoader.loadAd(request);
    }

    /**
     * Populates a {@link com.google.android.gms.ads.formats.NativeAppInstallAdView} object with data from a
     * given {@link com.google.android.gms.ads.formats.NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The video controller is read first because it decides below whether the media view or
        // the still image is shown.
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // Each asset view is registered with the ad view before setNativeAd so the SDK can track
        // and handle clicks on it.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());

        // Both views exist in the layout; the unused one is hidden so only the chosen asset shows.
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // Show the video if there is one, otherwise the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            float aspectRatio = vc.getAspectRatio();

        } else {
            // Without video, the first image in the ad's list fills the still image view.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Missing optional assets are made INVISIBLE rather than GONE, so the layout keeps their
        // space and does not shift.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link com.google.android.gms.ads.formats.NativeContentAdView} object with data from a
     * given {@link com.google.android.gms.ads.formats.NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Asset views are registered before any text or image is set, mirroring the app-install
        // path.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Content ads may carry no image, in which case the image view keeps whatever the layout
        // gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo is hidden the same keep-the-space way as the optional app-install assets.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Binding comes last, after every asset view is set and filled.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Only clears the builder reference, so later loadAds calls do nothing; views already in the
     * container stay where they are.
     */
    public void destroyAds() {
        if (mAdMobBuilder != null) {
            mAdMobBuilder = null;
        }
    }

    /**
     * Registers the format callbacks again on the same builder and requests a new ad. After
     * destroyAds nothing is loaded.
     */
    public void loadAds() {
        if (mAdMobBuilder != null) {
            loadAdMobNativeAd();
        }
    }
}
