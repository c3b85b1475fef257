/*
 * Posts a game score to Facebook. postToFacebook opens the active session, logging in if needed.
 * Once the session is open, it shows a feed dialog with the app name, a bracketed name-and-score
 * description and a link taken from resources. A toast reports success or any failure other than a
 * user cancel. The host activity must pass its results to onResult so the login can complete.
 */
package com.miritro.angrydrop.libs.sns.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.miritro.angrydrop.R;

/**
 * Facebookのマネージャクラス
 *
 */
public class FacebookManager {

	/**
	 * Used for resources and toasts and also cast to Activity for session calls, so it must be an
	 * Activity.
	 */
	private Context mContext;

	/**
	 * Constructor
	 * @param context
	 */
	public FacebookManager(Context context) {
        mContext = context;
	}

	/**
	 * Facebookに投稿
	 */
	public void postToFacebook(final int score){

		// Passing true lets the SDK show login UI when no session is open yet.
		Session.openActiveSession(((Activity) mContext), true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only an opened session leads to the dialog; other states and any exception are
				// ignored here.
				if (session.isOpened()) {
					publishFeedDialog(score);
				}
			}
		});
	}

	/**
	 * フィードダイアログ作成
	 */
	private void publishFeedDialog(int score) {
		Bundle params = new Bundle();
		params.putString("name", mContext.getString(R.string.app_name));
		// For example, a score of 120 gives "[app name] [120]".
		String description = "["+mContext.getString(R.string.app_name) + "] ["+score+"]";
		params.putString("description", description);
		params.putString("link", mContext.getString(R.string.facebook_mess_link));

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(mContext,Session.getActiveSession(),params))
		    .build();

		feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					String postId = values.getString("post_id");
					// Success is shown only when a post_id comes back; a null one shows nothing.
					if (postId != null) {
						Toast.makeText(mContext, mContext.getString(R.string.facebook_post_sucessfull), Toast.LENGTH_SHORT).show();
					}
				} else if (!(error instanceof FacebookOperationCanceledException)) {
					// ユーザーキャンセル以外のエラーのみ通知する
					Toast.makeText(mContext, mContext.getString(R.string.facebook_post_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
		feedDialog.show();
	}

	/**
	 * Activityの結果をFacebookセッションに渡す
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public boolean onResult(int requestCode, int resultCode, Intent data) {
		// Returns the active session's own answer on whether it handled the result, so it relies
		// on a session from postToFacebook.
		return Session.getActiveSession().onActivityResult((Activity) mContext, requestCode, resultCode, data);
	}
}
