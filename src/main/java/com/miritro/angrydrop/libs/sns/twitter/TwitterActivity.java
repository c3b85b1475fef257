/*
 * Lets the user edit and post a tweet: the edit box is filled from the "message" extra, the post
 * button sends the edited text through TwitterApp, and the logout button clears the stored token.
 * A successful post closes the screen, while a failure keeps it open with a toast so the user can
 * try again.
 */
package com.miritro.angrydrop.libs.sns.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miritro.angrydrop.R;

/**
 * Twitterを投稿するためのActivity
 */
public class TwitterActivity extends Activity implements View.OnClickListener {

	private TwitterApp mTwitterApp;
	private EditText mEditText;
	private Button mBtnPost;
	private Button mBtnLogout;
	private String mMessage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);

		mEditText = (EditText)findViewById(R.id.twitter_edittext);
		mBtnPost = (Button)findViewById(R.id.twitter_btn_post);
		mBtnLogout = (Button)findViewById(R.id.twitter_btn_logout);

		mBtnPost.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);

		// Built from the same key resources as in TwitterManager.
		mTwitterApp = new TwitterApp(this, getString(R.string.twitter_consumer_key), getString(R.string.twitter_secret_key));

		//ツイートするメッセージを受取る
		mMessage = getIntent().getStringExtra("message");
		// A missing extra leaves mMessage null.
		mEditText.setText(mMessage);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.twitter_btn_post:
			try {
				// This posts the message as the user has edited it.
				mTwitterApp.updateStatus(mEditText.getText().toString());
				Toast.makeText(this, getString(R.string.twitter_post_sucessfull), Toast.LENGTH_SHORT).show();
				// The screen closes only after updateStatus returns without throwing.
				finish();
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.twitter_post_failed), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case R.id.twitter_btn_logout:
			mTwitterApp.resetAccessToken();
			// Logging out closes the screen without posting anything.
			finish();
			break;
		}
	}

}
