package com.telrania.sketchart;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void mainScreenReceivesBannersPromosAndMoreApps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.mRvBanner.getAdapter() != null && activity.mAlMoreApps.size() > 0, 20000));
    }
}
