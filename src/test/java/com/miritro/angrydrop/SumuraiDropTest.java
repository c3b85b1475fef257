/*
 * Drives the game activity through SumuraiDrop's static entry points after Launch.launch() and
 * checks what each call leaves behind, using Robolectric shadows on the started activities,
 * dialogs, toasts, vibrator and content views. The content layout holds the Cocos2dx GL view at
 * child 0 and a banner group at child 1. shareSNS and showAd calls are followed by idle(), because
 * their dialogs, toasts and banner changes can be checked only after the main looper has run.
 * Facebook tests rely on the setup clearing the static session, so each share begins with a login
 * activity.
 */
package com.miritro.angrydrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.facebook.Session;
import com.google.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game screen and what the native game asks of it, through SumuraiDrop's static entry points. */
@RunWith(RobolectricTestRunner.class)
public class SumuraiDropTest {

    @Before
    public void startLoggedOut() {
        // the Facebook stand-in's open session is static, so it would outlive a test
        ReflectionHelpers.setStaticField(Session.class, "sActiveSession", null);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so UI work posted by an entry point has
        // happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner layer's views: 0 is the bottom banner, 1 the top one. */
    private static View banner(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes content child 1 is a ViewGroup; an index past its children returns null, and the
        // caller then fails with a NullPointerException.
        return ((ViewGroup) content.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void launchShowsGlViewUnderInvisibleBanners() throws Exception {
        Activity activity = Launch.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(activity instanceof SumuraiDrop);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(View.INVISIBLE, banner(activity, 0).getVisibility());
        assertEquals(View.INVISIBLE, banner(activity, 1).getVisibility());
    }

    @Test
    public void facebookPostLogsInThenSharesFeed() throws Exception {
        Activity activity = Launch.launch().get();
        // A first argument of 0 picks Facebook here; with no open session, the call starts a login
        // activity for result instead of showing the feed.
        SumuraiDrop.shareSNS(0, 1200);
        idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Feeding RESULT_OK back completes the login, and the feed dialog follows, built from the
        // score, for example 1200 gives "[Drop] [1200]" plus the link on the next line.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        AlertDialog feed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Drop] [1200]\nhttps://example.com/drop", shadowOf(feed).getMessage().toString());
        // Only the positive button posts; the toast appears after the looper idles.
        feed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Posted to Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookCancelledLoginOrFeedShowsNothing() throws Exception {
        Activity activity = Launch.launch().get();
        SumuraiDrop.shareSNS(0, 10);
        idle();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled login must not go on to the feed dialog.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SumuraiDrop.shareSNS(0, 10);
        idle();
        login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        // The negative button dismisses the feed without posting, so no toast is ever shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittedScoreShowsInHighScores() throws Exception {
        Launch.launch();
        // Code 10 submits the score, and showAd(9) opens the high-score dialog; the title suffix
        // and the score in its message show the submitted value reached the list.
        SumuraiDrop.shareSNS(10, 4321);
        SumuraiDrop.showAd(9);
        idle();
        AlertDialog ranking = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ranking).getTitle().toString().endsWith(": drop"));
        assertTrue(shadowOf(ranking).getMessage().toString().contains("4321"));
    }

    @Test
    public void bannerCodesShowAndHideEachBanner() throws Exception {
        Activity activity = Launch.launch().get();
        // Each row is {showAd code, banner index, expected visibility}: 2 shows and 3 hides the
        // bottom banner (index 0), 11 shows and 12 hides the top one (index 1).
        int[][] codes = {{2, 0, View.VISIBLE}, {3, 0, View.INVISIBLE}, {11, 1, View.VISIBLE}, {12, 1, View.INVISIBLE}};
        for (int[] code : codes) {
            SumuraiDrop.showAd(code[0]);
            idle();
            // The message carries the code so a failure names the row that broke.
            assertEquals("code " + code[0], code[2], banner(activity, code[1]).getVisibility());
        }
    }

    @Test
    public void moreGameWallsOpen() throws Exception {
        Activity activity = Launch.launch().get();
        // Code 4 starts the wall activity, while codes 5 and 6 are checked only through the toast
        // each leaves.
        SumuraiDrop.showAd(4);
        idle();
        assertEquals(AMoAdSdkWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SumuraiDrop.showAd(5);
        idle();
        assertEquals("GameFeat wall stand-in", ShadowToast.getTextOfLatestToast());
        SumuraiDrop.showAd(6);
        idle();
        assertEquals("metaps offer wall stand-in: metaps-app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAdsShow() throws Exception {
        Launch.launch();
        // Codes 7 and 8 are the full-screen ads, each confirmed by its toast text.
        SumuraiDrop.showAd(7);
        idle();
        assertEquals("Exchanger full-screen ad stand-in: exchanger-app", ShadowToast.getTextOfLatestToast());
        SumuraiDrop.showAd(8);
        idle();
        assertEquals("AppExTrade ad stand-in: 101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateRunsFor100ms() throws Exception {
        Activity activity = Launch.launch().get();
        SumuraiDrop.vibrate();
        // The Vibrator shadow records the requested duration, which must be 100 ms.
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void fanpageOpensItsLink() throws Exception {
        Activity activity = Launch.launch().get();
        SumuraiDrop.openFanpage();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/drop/fanpage", view.getDataString());
    }

    @Test
    public void closingDestroysBothAdViews() throws Exception {
        ActivityController<? extends Activity> controller = Launch.launch();
        Activity activity = controller.get();
        // Driving the controller through pause, stop and destroy runs the activity's teardown,
        // after which each banner, cast to AdView, reports empty text.
        controller.pause().stop().destroy();
        assertEquals("", ((AdView) banner(activity, 0)).getText().toString());
        assertEquals("", ((AdView) banner(activity, 1)).getText().toString());
    }
}
