/*
 * Receives the outcome of a Twitter login as a string, split into success and error callbacks.
 */
package com.miritro.angrydrop.libs.sns.twitter;

/**
 * Twitterログイン時に送られてくるメッセージを取得します
 */
public interface TwitterDialogListener {
	public void onComplete(String value);
	public void onError(String value);
}
