/*
 * Hosts the Cocos2d-x game in an Android activity and links it to ads, offer walls, social
 * posting, a score ranking, vibration and a fan page link. onCreate stores the activity and the
 * managers it builds in static fields, and the static entry points below read those fields, so
 * they assume onCreate has already run. shareSNS and showAd do no work themselves: they post a
 * Message whose what field is one of the MSG_ codes, and the static Handler dispatches on that
 * code, so view and SDK calls run on the handler's thread. Full-screen ads and offer walls all go
 * through showMoreApp.
 */
package com.miritro.angrydrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.miritro.angrydrop.libs.sns.facebook.FacebookManager;
import com.miritro.angrydrop.libs.sns.ranking.GameFeatRankingManager;
import com.miritro.angrydrop.libs.sns.twitter.TwitterManager;
import com.metaps.Exchanger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.voyagegroup.android.appextradesdk.jar.AppExTradeSDK;

import net.metaps.sdk.Factory;
import net.metaps.sdk.Offer;
import net.metaps.sdk.Receiver;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SumuraiDrop extends Cocos2dxActivity implements Receiver, AppExTradeSDK.AppExTradeCallback {
    
    // ====================================================================
    // CONST
    // ====================================================================

    private static final int MSG_POST_TO_FACEBOOK = 0, MSG_POST_TO_TWITTER = 1;

    /**
     * Every code shares one handler, so the values must stay distinct; codes 4 to 8 are all passed
     * on to showMoreApp rather than handled in place.
     */
    private static final int MSG_SHOW_BANNER_AD = 2, MSG_HIDE_BANNER_AD = 3;

    private static final int MSG_SHOW_MOREAPP_1 = 4, MSG_SHOW_MOREAPP_2 = 5, MSG_SHOW_MOREAPP_3 = 6;
    
    private static final int MSG_SHOW_FULL_AD_TOP = 7, MSG_SHOW_FULL_AD_SCORE = 8;
    
    private static final int MSG_SHOW_HIGHSCORES = 9, MSG_SUBMIT_SCORE = 10;

    private static final int MSG_SHOW_TOP_BANNER_AD = 11, MSG_HIDE_TOP_BANNER_AD = 12;

    /**
     * These sizes are in dp and go through dpToPixel, so on a density of 2.0 each banner slot is
     * 640 by 100 pixels.
     */
    private static final float AD_WIDTH = 320, AD_HEIGHT = 50;

    
    // ====================================================================
    // MEMBER VARIABLES
    // ====================================================================

    private static Context mContext;

    /**
     * Set in onCreate; the handler reads it for code 0, and onActivityResult passes results to it.
     */
    private static FacebookManager mFbMgr;

    private static TwitterManager mTwitterMgr;

    private static GameFeatRankingManager mGfRankingMgr;

    private static Vibrator mVibrator;

    /**
     * Duration in milliseconds passed to Vibrator.vibrate.
     */
    private static long VIBRATE_TIME = 100;

    /**
     * Both banners are created invisible in addBannerAds and are shown or hidden only through
     * handler codes 2, 3, 11 and 12.
     */
    private static AdView mAdView, mTopAdView;

    private static Handler handler;

    /**
     * Created in initFullAdScore and used by showMoreApp for code 8.
     */
    private static AppExTradeSDK mAppExTradeSDK;


    // ====================================================================
    // STATIC MEMBER METHODS TO CALLED FROM OTHER INSTANCES
    // ====================================================================

    static {
        // The native library must be loaded before the Cocos2d-x activity code runs, so it is
        // loaded once, when the class is initialised.
        System.loadLibrary("cocos2dcpp");
    }
    
    static {
        // this handler is for showing or hiding ads, posting to SNS and the ranking
        handler = new Handler() {
            // new Handler() with no arguments binds to the Looper of the thread that initialises
            // this class, so every case below runs on that thread.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_POST_TO_FACEBOOK:
                        // Codes 0, 1 and 10 unbox msg.obj, so they need the Integer that shareSNS
                        // sets; showAd leaves obj null for them.
                        mFbMgr.postToFacebook((Integer) msg.obj);
                        break;
                    case MSG_POST_TO_TWITTER:
                        // The score must be set before postToTwitter, which takes no argument.
                        mTwitterMgr.setScore((Integer) msg.obj);
                        mTwitterMgr.postToTwitter();
                        break;
                    case MSG_SHOW_BANNER_AD:
                        mAdView.setVisibility(View.VISIBLE);
                        break;
                    case MSG_HIDE_BANNER_AD:
                        mAdView.setVisibility(View.INVISIBLE);
                        break;
                    case MSG_SHOW_TOP_BANNER_AD:
                        mTopAdView.setVisibility(View.VISIBLE);
                        break;
                    case MSG_HIDE_TOP_BANNER_AD:
                        mTopAdView.setVisibility(View.INVISIBLE);
                        break;
                    case MSG_SHOW_MOREAPP_1:
                    case MSG_SHOW_MOREAPP_2:
                    case MSG_SHOW_MOREAPP_3:
                    case MSG_SHOW_FULL_AD_TOP:
                    case MSG_SHOW_FULL_AD_SCORE:
                        showMoreApp(msg.what);
                        break;
                    case MSG_SHOW_HIGHSCORES:
                        mGfRankingMgr.showHighScores();
                        break;
                    case MSG_SUBMIT_SCORE:
                        mGfRankingMgr.submitScore((Integer) msg.obj);
                }
            }
        };
    }

    /**
     * The score reaches the handler only for codes 0, 1 and 10. For example, shareSNS(1, 250)
     * leads to setScore(250) and then postToTwitter on the handler's thread.
     */
    public static void shareSNS(int which, int highscore) {
        // we use handler to handle posting Facebook,Twitter on the main thread.
        Message msg = new Message();
        msg.what = which;
        msg.obj = highscore;
        handler.sendMessage(msg);
    }

    /**
     * For example, showAd(2) makes the bottom banner visible, and showAd(6) reaches showMoreApp,
     * which opens the offer wall initialised in initMoreGame3.
     */
    public static void showAd(int what) {
        // these are to show&hide ads on the main thread
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    public static void vibrate() {
        // Uses the vibrator service fetched in onCreate.
        mVibrator.vibrate(VIBRATE_TIME);
    }
    
    /**
     * The URL comes from a string resource, and mContext is the activity, so no new-task flag is
     * needed to start the intent.
     */
    public static void openFanpage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(mContext.getString(R.string.fanpage_link)));
        mContext.startActivity(intent);
    }
    
    // ====================================================================
    // LIFECYCLE METHODS
    // ====================================================================

    protected void onCreate(Bundle savedInstanceState) {
        // The Cocos2d-x setup in super.onCreate runs first, so the banner layer that addBannerAds
        // adds later sits on top of the game view.
        super.onCreate(savedInstanceState);

        // set up context
        mContext = this;

        // Both managers get this activity; the Facebook manager also receives activity results
        // through onActivityResult.
        mFbMgr = new FacebookManager(this);
        mTwitterMgr = new TwitterManager(this);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // set up ranking manager
        mGfRankingMgr = new GameFeatRankingManager(mContext);
        // for showing interstitial, view, points wall advertisement
        initMoreGame1();
        // The SDKs are initialised here, so showMoreApp can be called for codes 6, 7 and 8 only
        // after onCreate.
        initMoreGame3();
        initFullAdTop();
        initFullAdScore();
        // for check Facebook key
        getAppKeyHash();
        // ready to show ads
        addBannerAds();
    }
    
    // create surface view config
    public Cocos2dxGLSurfaceView onCreateView() {
        // The GL view is built with a custom EGL configuration instead of the default one.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * Both banners are destroyed before super.onDestroy; the null checks cover the case where
     * addBannerAds never ran.
     */
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mTopAdView != null) {
            mTopAdView.destroy();
        }
        super.onDestroy();
    }


    // ====================================================================
    // UTILITY METHODS
    // ====================================================================

    // forward activity results to the Facebook manager
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on without filtering by request code, leaving the Facebook manager
        // to pick out its own results.
        mFbMgr.onResult(requestCode, resultCode, data);
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of the named package. A missing package
     * or algorithm is caught and ignored, so onCreate goes on either way.
     */
    private void getAppKeyHash() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.vsii.SumuraiDrop", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                // A new digest for each signature keeps one certificate's bytes from mixing into
                // the next hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Drop hash key", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
        }
    }

    // banner AD
    private void addBannerAds() {
        // create relative layout               
        RelativeLayout rl = new RelativeLayout(this);
        // A full-screen, match-parent layer that holds both banners and is laid over the game
        // through addContentView.
        RelativeLayout.LayoutParams params1 = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // bottom
        mAdView = new AdView(this, AdSize.BANNER, getString(R.string.banner_id));

        // set layout
        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams((int) dpToPixel(AD_WIDTH),
                        (int) dpToPixel(AD_HEIGHT));               
        // Pins the first banner to the bottom centre of the overlay.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The view is placed in the layout before it loads its ad and is hidden.
        rl.addView(mAdView, params2);

        // load add request
        mAdView.loadAd(new AdRequest());

        // off for now & show it at the transitional scenes
        mAdView.setVisibility(View.INVISIBLE);

        // top
        mTopAdView = new AdView(this, AdSize.BANNER, getString(R.string.top_banner_id));
        
        // set layout
        RelativeLayout.LayoutParams params3 =
                new RelativeLayout.LayoutParams((int) dpToPixel(AD_WIDTH),
                        (int) dpToPixel(AD_HEIGHT));               
        // The second banner uses the same size, pinned to the top centre.
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(mTopAdView, params3);
        
        // request ad
        mTopAdView.loadAd(new AdRequest());
        
        // off for now & show it at the transitional scenes
        mTopAdView.setVisibility(View.INVISIBLE);

        // banners...
        addContentView(rl, params1);
    }
    
    // for moregame No.1
    private void initMoreGame1() {
        
    }
    
    // for moregame No.3
    private void initMoreGame3() {
        try {
            // This activity is passed both as the context and as the Receiver, so retrieve and
            // finalizeOnError below are its callbacks. Any exception is printed and skipped so
            // startup goes on.
            Factory.initialize(this, this,
                    // 汎用のクライアントID (メタップスポイントSDK詳細設定＞対象とするクライアントID＞クライアントID)
                    getString(R.string.metaps_client_id),
                    // アプリID (メタップスポイントアプリ管理＞アプリ情報＞アプリID)
                    getString(R.string.metaps_app_id),
                    // アプリキー (メタップスポイントアプリ管理＞アプリ情報＞アプリキー)
                    getString(R.string.metaps_app_key),
                    // TeenFor
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initFullAdTop() {
        Exchanger.start(this, getString(R.string.exchanger_app_code), 2, false);
    }
    
    private void initFullAdScore() {
        // The SDK is built with the application context, but showAd is later given the activity.
        mAppExTradeSDK = new AppExTradeSDK(getApplicationContext());
        mAppExTradeSDK.setAppExTradeCallback(this);
    }

    /**
     * Multiplies by the display density, e.g. 50 dp at a density of 1.5 gives 75 px; the callers
     * cast the result to int, which drops any fraction.
     */
    private float dpToPixel(float dp) {
        Resources r = getResources();

        return dp * r.getDisplayMetrics().density;
    }
    
    /**
     * Runs only from the handler. The casts to Activity hold because mContext is set to this
     * activity in onCreate.
     */
    private static void showMoreApp(int which) {
        switch (which) {
          case MSG_SHOW_MOREAPP_1:
              Intent intent = new Intent(mContext, AMoAdSdkWallActivity.class);
              mContext.startActivity(intent);
              break;
          case MSG_SHOW_MOREAPP_2:
              GameFeatAppController.show(mContext);
              break;
          case MSG_SHOW_MOREAPP_3:
              try {
                // Exceptions from the offer wall are printed and not rethrown, so the handler
                // keeps running.
                Factory.launchOfferWall((Activity) mContext, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
              break;
          case MSG_SHOW_FULL_AD_TOP:
              Exchanger.showFullScreen((Activity) mContext, null, false);
              break;
          case MSG_SHOW_FULL_AD_SCORE:
              // The space ID is a string resource parsed with parseInt, which throws
              // NumberFormatException if the text is not an integer.
              mAppExTradeSDK.showAd(mContext, Integer.parseInt(mContext.getString(R.string.appextrade_space_id)));
              break;
        }
    }
    
    /**
     * Returns true for every offer and ignores both arguments.
     */
    public boolean retrieve(int arg0, Offer offer) {
        return true;
    }

    /**
     * Also returns true for every offer.
     */
    public boolean finalizeOnError(Offer offer) {
        return true;
    }

    /**
     * Ad-info failures are ignored; the code 8 path in showMoreApp calls showAd without checking
     * for them.
     */
    @Override
    public void onFailReceiveAdInfo(AppExTradeSDK.AETGetAdInfoErrorCode errorCode) {
        
    }

    @Override
    public void onReceiveAd(int arg0) {
        
    }

    @Override
    public void onReceiveAdInfo() {
        
    }
}
