/*
 * Starts a score tweet: postToTwitter opens TwitterActivity at once when a token is stored,
 * otherwise it starts authorization, and the listener opens the activity after a successful login
 * or shows a toast on failure. setScore must be called before posting, since the message is built
 * from mScore when the activity is launched.
 */
package com.miritro.angrydrop.libs.sns.twitter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.miritro.angrydrop.R;

public class TwitterManager{

	private Context mContext;
	private TwitterApp mTwitterApp;
	/**
	 * Stays 0 if setScore is never called.
	 */
	private int mScore;

	public TwitterManager(Context context){
		mContext = context;
		mTwitterApp = new TwitterApp(mContext, mContext.getString(R.string.twitter_consumer_key), mContext.getString(R.string.twitter_secret_key));
        mTwitterApp.setListener(new TwitterDialogListener(){

			@Override
			public void onError(String value){
				Toast.makeText(mContext, mContext.getString(R.string.twitter_login_failed), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(String value) {
				openTwitterActivity();
			}});
	}

    public void postToTwitter(){
        if (mTwitterApp.hasAccessToken()){
            openTwitterActivity();
        }else{
        	mTwitterApp.authorize();
        }
    }

	public void setScore(int score){
		mScore = score;
	}

    private void openTwitterActivity(){
    	Intent intent = new Intent(mContext, TwitterActivity.class);
    	// For example, score 80 gives "[app name] [80]", which TwitterActivity puts in its edit
    	// box.
    	String message = "["+mContext.getString(R.string.app_name) + "] ["+mScore+"]";
    	intent.putExtra("message", message);
    	mContext.startActivity(intent);
    }

}
