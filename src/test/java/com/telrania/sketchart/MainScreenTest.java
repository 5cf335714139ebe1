/*
 * Tests the main screen, whose banners, promo list and more-apps list load in the background from
 * numbered feeds. `settle` turns the main looper over in real time until a condition holds, and
 * `startLoaded` uses it to wait for all three loads. Clicks are checked through `nextUrl`, which
 * takes the next started intent, and through dialogs and toasts. `goOffline` clears the active
 * network to switch branches. Timed promo rotation is driven by moving the paused looper clock in
 * 3 s steps.
 */
package com.telrania.sketchart;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.Pojos.BannerPOJO;
import com.telrania.sketchart.model.LoadBanners;
import com.telrania.sketchart.utils.SaveJson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with its banners (1216), promo buttons (1215), more apps (535), back
 * dialogs and the mode choice through the ad dialog.
 */
public class MainScreenTest extends AppTestBase {

    /**
     * Store links are this prefix plus a package id.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Runs what is due on the main looper, its clock standing still, until the condition holds. */
    private static boolean settle(BooleanSupplier condition) {
        // The loop spends up to 20 s of real time. It runs whatever is due on the paused looper
        // and sleeps 50 ms between turns, so background loaders can post their results.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the condition is then checked one last
                // time.
                break;
            }
        }
        return condition.getAsBoolean();
    }

    /** The main screen once banners, more apps and the promo list (its cache file) have arrived. */
    private MainActivity startLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The promo list counts as arrived once its cache tag file exists in internal storage.
        assertTrue(settle(() -> activity.mRvBanner.getAdapter() != null && !activity.mAlMoreApps.isEmpty()
                && app.getFileStreamPath("playstoreitems.tag").exists()));
        // Moving the clock 100 ms runs any short delayed posts before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The data URL of the next activity started, or null. */
    private String nextUrl(MainActivity activity) {
        // Each call consumes one recorded intent, so repeated calls see the following starts, and
        // null means nothing new was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void mainScreenShowsAdBannersAndOpensPromotedBanner() {
        MainActivity activity = startLoaded();
        assertEquals(View.GONE, activity.mSplashImage.getVisibility());
        assertEquals(1, activity.mNativeAdContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.mTxtMoreApps.getVisibility());
        // Four entries in 1216: this app's own package and the one without packageId are skipped.
        RecyclerView rv = activity.mRvBanner;
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Paint with real brushes", ((TextView) rv.getChildAt(0).findViewById(R.id.packageDesc)).getText());
        assertEquals("Frames for every photo", ((TextView) rv.getChildAt(1).findViewById(R.id.packageDesc)).getText());
        rv.getChildAt(0).findViewById(R.id.banner_layout).performClick();
        // A banner tap opens the store page with &hl=en added.
        assertEquals(STORE + "com.example.paintbox&hl=en", nextUrl(activity));
        // promoApp "0": a tap opens nothing.
        rv.getChildAt(1).findViewById(R.id.cta).performClick();
        assertNull(nextUrl(activity));
        // Right after the list changes the rows have no position yet: a tap opens nothing.
        rv.getAdapter().notifyDataSetChanged();
        rv.getChildAt(0).findViewById(R.id.banner_layout).performClick();
        assertNull(nextUrl(activity));
    }

    @Test
    public void bannerCacheIsReadForSameTagAndRefreshedForNewTag() throws Exception {
        List<ArrayList<BannerPOJO>> results = new ArrayList<>();
        // Each finished load adds its banner list, so results grows by one per LoadBanners.
        new LoadBanners(app, 1216, results::add);
        assertTrue(settle(() -> results.size() == 1));
        SaveJson saveJson = new SaveJson();
        // The first load downloads and keeps the server's tag; a cache with that tag is read as it is.
        String tag = new String(Files.readAllBytes(app.getFileStreamPath("appbanners.tag").toPath()), "UTF-8");
        // The cached copy holds one package, which tells a read from the cache apart from the
        // two-entry server feed.
        JSONObject cached = new JSONObject("{imageUrl:'http://127.0.0.1/', promoPackages:{packages:[{packageId:'com.example.cached', packageDesc:'Cached', promoApp:'1'}]}}");
        saveJson.saveJsonToInternalStorage("appbanners", tag, cached, app);
        new LoadBanners(app, 1216, results::add);
        assertTrue(settle(() -> results.size() == 2));
        assertEquals(1, results.get(1).size());
        assertEquals("Cached", results.get(1).get(0).getPackageDesc());
        // An older tag: downloaded again, and the cache takes the server's tag.
        saveJson.saveJsonToInternalStorage("appbanners", "old", cached, app);
        new LoadBanners(app, 1216, results::add);
        assertTrue(settle(() -> results.size() == 3));
        // A mismatched tag makes the loader fetch again, so the server's two entries return.
        assertEquals(2, results.get(2).size());
        assertTrue(saveJson.checkJsonChangeTag("appbanners", tag, app));
    }

    @Test
    public void promoButtonsRotateAndOpenStoreOrInstalledApp() {
        MainActivity activity = startLoaded();
        String[] ids = {"com.example.paintbox", "com.example.photoframes", "com.example.colorsplash", "com.example.colorsplash"};
        // Every 3 s the next item of 1215 goes to button 2 (item 0 to button 1 on each wrap), and
        // a tap on button 2 opens the item it shows.
        for (String id : ids) {
            // Each 3 s step of the paused clock triggers one rotation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            activity.mPromoBtn2.performClick();
            assertEquals(STORE + id, nextUrl(activity));
        }
        // Installed: button 1 launches the app itself.
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.paintbox";
        info.name = "com.example.paintbox.Main";
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = info;
        // A launcher activity that resolves for the package makes the app count as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.paintbox"), resolve);
        activity.mPromoBtn1.performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.paintbox", launch.getComponent().getPackageName());
        goOffline();
        // Offline, not even the installed app is launched; the tap ends in a toast.
        activity.mPromoBtn1.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoRotationEndsWithTheScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The rotation's handler is private, so it is read by reflection.
        Handler handler = ReflectionHelpers.getField(screen.get(), "mHandler");
        assertTrue(handler.hasCallbacks(screen.get().mRunnable));
        screen.pause().stop().destroy();
        // Destroying the screen must remove the pending rotation runnable from that handler.
        assertFalse(handler.hasCallbacks(screen.get().mRunnable));
    }

    @Test
    public void backShowsMoreAppsGridOnlineAndPlainConfirmOffline() {
        MainActivity activity = startLoaded();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's grid only has child views after this short run of the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = dialog.findViewById(R.id.rv_exit);
        // 535 lists three apps; this app's own entry is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Paint Box", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_exit)).getText());
        // The second row is photoframes, because this app's own entry was dropped from the three.
        grid.getChildAt(1).performClick();
        assertEquals(STORE + "com.example.photoframes", nextUrl(activity));
        click(dialog.findViewById(R.id.bt_cancel));
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog, and the screen keeps running.
        assertFalse(activity.isFinishing());

        goOffline();
        activity.onBackPressed();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to exit?", shadowOf(confirm).getMessage());
        // Offline, back shows a plain confirm dialog instead, and its positive button finishes the
        // activity.
        click(confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeChoiceShowsAdThenOpensPreviewOrVideoWithPermissions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mode flag is set when the button is tapped, and the target screen opens only after
        // the ad is closed.
        activity.findViewById(R.id.btn_main_start).performClick();
        assertTrue(MainActivity.sEditMode);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdDialog && ad.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(ad.findViewById(R.id.btn_ad_close));
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_main_start2).performClick();
        // The close button of the dialog found at the first tap is pressed again.
        click(ad.findViewById(R.id.btn_ad_close));
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Video needs every permission: without RECORD_AUDIO nothing opens, online or offline.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_main_start2).performClick();
        click(ad.findViewById(R.id.btn_ad_close));
        assertNull(shadowOf(activity).getNextStartedActivity());
        goOffline();
        activity.findViewById(R.id.btn_main_start2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Offline the ad is skipped.
        activity.findViewById(R.id.btn_collage_start).performClick();
        assertFalse(ad.isShowing());
        assertTrue(MainActivity.SCollageMode);
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
