/*
 * Signs a twitter4j client in through OAuth and posts statuses with it, keeping the access token
 * and secret in private SharedPreferences so that a later instance starts signed in. authorize
 * clears any token in the client and fetches a request token on a worker thread. It then shows, on
 * the main thread, a dialog whose WebView opens the approval page. When that page goes to
 * CALLBACK_URL, the verifier from its query is exchanged for an access token on a second worker
 * thread, and the token is saved. Every outcome reaches the listener through the main-thread
 * Handler, so a listener must be set before authorize.
 */
package com.miritro.angrydrop.libs.sns.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitterのログイン(OAuth)と投稿。アクセストークンはSharedPreferencesに保存する。
 * Twitter's addresses come from twitter4j's own settings.
 */
public class TwitterApp {

	private static final String CALLBACK_URL = "angrydrop://twitter-callback";
	private static final String PREFS_NAME = "twitter", PREF_TOKEN = "access_token", PREF_TOKEN_SECRET = "access_token_secret";

	private Context mContext;
	private Twitter mTwitter;
	private SharedPreferences mPrefs;
	/**
	 * Bound to the main looper so that work posted from the worker threads runs on the UI thread,
	 * where the dialog is built and the listener is called.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private TwitterDialogListener mListener;

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, secretKey);
		// hasAccessToken checks only the token, so the secret is assumed to have been saved with
		// it, as getAccessToken does.
		if (hasAccessToken()) {
			mTwitter.setOAuthAccessToken(new AccessToken(mPrefs.getString(PREF_TOKEN, null), mPrefs.getString(PREF_TOKEN_SECRET, null)));
		}
	}

	public void setListener(TwitterDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mPrefs.getString(PREF_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		// After this, hasAccessToken is false and the client holds no access token, so
		// updateStatus has nothing to sign with until authorize runs again.
		mPrefs.edit().remove(PREF_TOKEN).remove(PREF_TOKEN_SECRET).commit();
		mTwitter.setOAuthAccessToken(null);
	}

	/**
	 * Posts with the saved token; throws when Twitter refuses it or can't be reached.
	 */
	public void updateStatus(String message) throws TwitterException {
		mTwitter.updateStatus(message);
	}

	/**
	 * ログイン: the request token is fetched off the UI thread, the user approves it in a WebView,
	 * and the access token is fetched and saved off the UI thread. The listener hears on the UI thread.
	 */
	public void authorize() {
		// a token left from an earlier login (since logged out elsewhere) would block a new one
		mTwitter.setOAuthAccessToken(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is a network call, hence the worker thread. Sending CALLBACK_URL here
					// is what makes the approval page later redirect to it.
					final RequestToken requestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showLoginDialog(requestToken);
						}
					});
				} catch (Exception e) {
					postResult(false, e.getMessage());
				}
			}
		}).start();
	}

	private void showLoginDialog(final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mContext);
		WebView webView = new WebView(mContext);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages of the approval flow load as usual. Only the redirect to CALLBACK_URL is
				// caught, and returning true keeps the WebView from trying to load that
				// custom-scheme address.
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				getAccessToken(requestToken, Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
		});
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.setContentView(webView);
		dialog.show();
	}

	private void getAccessToken(final RequestToken requestToken, final String verifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken, verifier);
					// The token is saved before success is posted, so hasAccessToken is already
					// true when the listener hears it.
					mPrefs.edit().putString(PREF_TOKEN, accessToken.getToken())
							.putString(PREF_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
					postResult(true, accessToken.getScreenName());
				} catch (Exception e) {
					postResult(false, e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * value holds the screen name on success, or the exception's message on failure, which may be
	 * null.
	 */
	private void postResult(final boolean success, final String value) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					mListener.onComplete(value);
				} else {
					mListener.onError(value);
				}
			}
		});
	}
}
