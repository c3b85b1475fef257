/*
 * Posts game scores to Twitter through SumuraiDrop.shareSNS(1, score) against a local Twitter API
 * server started before each test and stopped after it. With no saved token, a login dialog with a
 * WebView appears; postLoggingIn plays the user's approval by fetching the loaded URL itself and
 * handing the redirect target to the WebView client, after which the game starts the tweet screen.
 * Login and posting do network work off the main thread, so idleUntil polls the looper until a
 * condition holds. Tests stop the server early to force login or post failures.
 */
package com.miritro.angrydrop.libs.sns.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.miritro.angrydrop.Launch;
import com.miritro.angrydrop.R;
import com.miritro.angrydrop.SumuraiDrop;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.twitter.TwitterApiServer;

/** A score posted to Twitter, then the tweet screen's Post and Logout, against the Twitter API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

    /**
     * A fresh server per test, so recorded statuses start empty.
     */
    private TwitterApiServer mServer;

    private Activity mGame;

    @Before
    public void launch() throws Exception {
        mServer = TwitterApiServer.start();
        mGame = Launch.launch().get();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds, before failing; the sleep
     * gives background network threads time to post their results.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Posts a score with no saved token and does the user's part of the login; returns the tweet screen's intent. */
    private Intent postLoggingIn(int score) throws Exception {
        // Counting shown dialogs first lets the wait detect a new login dialog even when earlier
        // ones are still recorded.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SumuraiDrop.shareSNS(1, score);
        idleUntil(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection approval = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header holds the callback URL the WebView
        // would have been sent to.
        approval.setInstanceFollowRedirects(false);
        // The client must claim the callback URL by returning true; that is what finishes the
        // login.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, approval.getHeaderField("Location")));
        // Peeks so the intent stays queued for the return below.
        idleUntil(() -> shadowOf(mGame).peekNextStartedActivity() != null);
        return shadowOf(mGame).getNextStartedActivity();
    }

    private static TwitterActivity open(Intent intent) {
        return Robolectric.buildActivity(TwitterActivity.class, intent).setup().get();
    }

    @Test
    public void postingLogsInOnceThenOpensTweetScreen() throws Exception {
        TwitterActivity tweet = open(postLoggingIn(1200));
        assertEquals("[Drop] [1200]", ((EditText) tweet.findViewById(R.id.twitter_edittext)).getText().toString());

        // With the token now saved, one idle is enough: the tweet screen starts directly with the
        // text in its "message" extra and no login dialog.
        SumuraiDrop.shareSNS(1, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Drop] [30]", shadowOf(mGame).getNextStartedActivity().getStringExtra("message"));
    }

    @Test
    public void loginFailureShowsToast() throws Exception {
        // With the server down, the login request fails and only a toast results, with no tweet
        // screen.
        mServer.stop();
        SumuraiDrop.shareSNS(1, 1200);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Twitter login failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mGame).getNextStartedActivity());
    }

    @Test
    public void postSendsStatusAndClosesOrFailsAndStays() throws Exception {
        Intent intent = postLoggingIn(1200);
        TwitterActivity tweet = open(intent);
        ((EditText) tweet.findViewById(R.id.twitter_edittext)).append(" edited");
        tweet.findViewById(R.id.twitter_btn_post).performClick();
        // The server records the text as sent, so the edit typed into the field, not the original
        // message, must be what is posted.
        assertEquals(Arrays.asList("[Drop] [1200] edited"), mServer.statuses());
        assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());
        assertTrue(tweet.isFinishing());

        // The same intent opens a second screen whose post fails; the failure toast shows and the
        // screen stays open.
        mServer.stop();
        tweet = open(intent);
        tweet.findViewById(R.id.twitter_btn_post).performClick();
        assertEquals("Could not post the tweet", ShadowToast.getTextOfLatestToast());
        assertFalse(tweet.isFinishing());
    }

    @Test
    public void logoutClearsTokenSoNextPostLogsInAgain() throws Exception {
        TwitterActivity tweet = open(postLoggingIn(1200));
        tweet.findViewById(R.id.twitter_btn_logout).performClick();
        assertTrue(tweet.isFinishing());
        // postLoggingIn waits for a new login dialog, so it succeeds only if logout cleared the
        // token; otherwise it would time out.
        assertEquals("[Drop] [7]", postLoggingIn(7).getStringExtra("message"));
    }
}
