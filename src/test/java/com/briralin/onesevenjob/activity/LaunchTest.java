/*
 * Drives LeadActivity, the launch screen, down its three paths. On a first run the test waits
 * until the splash has saved loadImg.jpg in the external cache, lets the splash delay pass, and
 * goes through the three guide pages to the login screen. The second test recreates the screen
 * during the guide and checks that the last page's enter image is still visible. On a later run
 * the screen opens Main or Login depending on whether a token and phone are stored. Every test
 * starts with the preferences emptied by AppTestBase, so the first-run flag begins unset.
 */
package com.briralin.onesevenjob.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.lead.LeadActivity;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A1: the splash, the guide pages on a first run, and where a later run goes. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunShowsGuidePagesAndPageThreeOpensLogin() {
        LeadActivity lead = start(LeadActivity.class, null);
        File dir = new File(lead.getExternalCacheDir(), "OneSevenImg");
        // the splash saves the image that guide/load names, for the next launch
        waitFor(() -> new File(dir, "loadImg.jpg").length() > 0);
        // Moves the main looper's clock on by 2.1 s so that the splash's delayed step has run
        // before the pager is checked.
        idle(2100);
        ViewPager pager = lead.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle(10);
        // Fragment index 2 is the third guide page, the only one expected to show the enter image.
        View enter = lead.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.image);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(lead, LoginActivity.class);
        // After the enter image is tapped, the first-run flag is cleared and the launch screen
        // finishes, so the guide never comes back.
        assertFalse(SharePreFerencesUtils.readIsFirst());
        assertTrue(lead.isFinishing());
    }

    @Test
    public void guidePagesComeBackWhenThePhoneIsTurned() {
        // Built directly rather than through start, so closeScreens never sees it and the test
        // destroys it itself at the end.
        ActivityController<LeadActivity> turned = Robolectric.buildActivity(LeadActivity.class).setup();
        idle(2100);
        turned.recreate();
        idle(2100);
        ((ViewPager) turned.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        idle(10);
        View enter = turned.get().getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.image);
        assertEquals(View.VISIBLE, enter.getVisibility());
        turned.pause().stop().destroy();
    }

    @Test
    public void laterRunOpensMainWithStoredLoginElseLogin() {
        SharePreFerencesUtils.putIsFirst(false);
        LeadActivity lead = start(LeadActivity.class, null);
        idle(2100);
        next(lead, LoginActivity.class);

        // The token "t" was never issued by the server, yet the stored token and phone are enough
        // for the launch screen to choose Main.
        SharePreFerencesUtils.putToken("t");
        SharePreFerencesUtils.putPhone("13800138000");
        lead = start(LeadActivity.class, null);
        idle(2100);
        next(lead, MainActivity.class);
    }
}
