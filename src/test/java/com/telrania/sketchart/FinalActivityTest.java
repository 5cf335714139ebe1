/*
 * Drives the final screen, which a static bitmap feeds. Each test sets FinalActivity.sShareBitmap
 * through `start` and then builds the activity. On creation the screen saves the picture as a
 * JPEG, shows the rating dialog and loads its ads. The tests then tap the share, Facebook,
 * Instagram and store buttons and read the intents Robolectric recorded. `install` registers fake
 * packages and resolvers so the app-specific shares can find their target apps. Other cases cut
 * off saving by blocking the output folder, or cut off the network by clearing the active network
 * info.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.telrania.sketchart.Dialogs.RatingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The final screen saves the watermarked picture, shares it, links to the store, asks for
 * a rating on the first visit and shows banners (1217) and a native ad.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest extends AppTestBase {

    /** Opens the final screen for a red w x h picture, as an editor hands it on. */
    private FinalActivity start(int w, int h) {
        // Erasing to solid red gives a known background, so the watermark can be told apart from
        // the picture in the saved JPEG.
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        FinalActivity.sShareBitmap = picture;
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    /**
     * The loose thresholds absorb JPEG colour error, so a pixel still counts as red after
     * compression.
     */
    private static boolean red(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    /** Lets the package manager know the app and one activity that takes the given intent. */
    private void install(String pkg, Intent intent) {
        // Registering a PackageInfo makes the package look installed. The ResolveInfo then lets an
        // intent aimed at that package resolve to an activity.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolve);
    }

    @Test
    public void savesWatermarkedJpegAndSharesIt() throws Exception {
        FinalActivity activity = start(600, 400);
        // The rating dialog only appears on the first visit, and each test starts with that state
        // fresh.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // Saving goes to a SketchArt folder in external storage, and this one visit must write
        // exactly one file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SketchArt").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(600, jpeg.getWidth());
        assertEquals(400, jpeg.getHeight());
        // The mark is scaled to 250 x 70 at (350, 330); its opaque band is the middle 40 rows.
        assertTrue(!red(jpeg.getPixel(355, 365)) && !red(jpeg.getPixel(595, 365)));
        // Both points lie outside the mark: x 340 is left of 350, and y 320 is above 330.
        assertTrue(red(jpeg.getPixel(340, 365)) && red(jpeg.getPixel(475, 320)));

        assertEquals(1, activity.mNativeAdContainer.getChildCount());
        // Banners arrive from background loading, so the test waits up to 20 s for both rows.
        assertTrue(waitFor(() -> activity.mRvBanner.getChildCount() == 2, 20000));
        assertEquals("Splash colour on grey", ((TextView) activity.mRvBanner.getChildAt(0).findViewById(R.id.packageDesc)).getText());

        click(activity.findViewById(R.id.ll_Share_final));
        // Share opens a chooser, and the real ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("com.telrania.sketchart.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/SketchArt/" + saved[0].getName()));

        install("com.facebook.katana", new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("image/jpeg"));
        click(activity.findViewById(R.id.ll_fb_final));
        // The Facebook share reuses the same content URI as the chooser share.
        assertEquals(stream, shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        install("com.instagram.android", new Intent(Intent.ACTION_SEND).setPackage("com.instagram.android").setType("image/jpeg"));
        click(activity.findViewById(R.id.ll_insta_final));
        // The Instagram share is sent straight to that package.
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
        click(activity.findViewById(R.id.ll_playStore));
        // The store button opens the developer page URL.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharesOnlyToastWhenThePictureCouldNotBeSaved() throws Exception {
        // A plain file where the SketchArt folder goes: the picture can't be written.
        File blocked = new File(Environment.getExternalStorageDirectory(), "SketchArt");
        // Creating a plain file where the folder should go makes the later directory creation, and
        // so the save, fail.
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
        FinalActivity activity = start(300, 200);
        install("com.facebook.katana", new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("image/jpeg"));
        // Both share buttons must start nothing and show the error toast when no file was saved.
        for (int id : new int[]{R.id.ll_Share_final, R.id.ll_fb_final}) {
            click(activity.findViewById(id));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Unknown Error Please Try Again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ratingAsksOnlyOnFirstVisit() {
        start(300, 200);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.btn_rating_later).performClick();
        // The second visit shows no new dialog, so the latest dialog is still the one from the
        // first visit.
        start(300, 200);
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineStoreAndAppSharesOnlyToast() {
        FinalActivity activity = start(300, 200);
        install("com.facebook.katana", new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("image/jpeg"));
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.ll_fb_final, R.id.ll_insta_final, R.id.ll_playStore}) {
            // The toast record is cleared for each button, so every assertion checks the toast
            // that button produced.
            ShadowToast.reset();
            click(activity.findViewById(id));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast().equalsIgnoreCase("Please enable Internet"));
        }
    }
}
