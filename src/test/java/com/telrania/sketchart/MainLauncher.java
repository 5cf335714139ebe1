/*
 * Builds MainActivity in Robolectric and waits up to 30 s for banners, the more-apps list and both
 * promo icons. It then prints every visible text in the window's view tree, along with counts of
 * what loaded. Finally it draws the decor view into a bitmap and writes it as a PNG.
 */
package com.telrania.sketchart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Start: runs MainActivity in its host, Robolectric (not part of the test run; the README's start
 * command selects it). It prints what the main screen shows and saves target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait's result is not asserted, so the printout shows whatever had loaded when the
        // wait ended.
        waitFor(() -> activity.mRvBanner.getChildCount() > 0 && !activity.mAlMoreApps.isEmpty()
                && activity.mPromoBtn1.getDrawable() != null && activity.mPromoBtn2.getDrawable() != null, 30000);
        View root = activity.getWindow().getDecorView();
        System.out.println("== Main screen ==");
        print(root);
        System.out.println("banner rows: " + activity.mRvBanner.getChildCount());
        System.out.println("promo icons loaded: " + (activity.mPromoBtn1.getDrawable() != null) + ", " + (activity.mPromoBtn2.getDrawable() != null));
        System.out.println("more apps: " + activity.mAlMoreApps.size());
        // The bitmap takes the decor view's laid-out size, and the view is drawn into it in
        // software.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target/ under the working directory the run
        // starts in.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
