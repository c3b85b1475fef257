// Stand-in for the Facebook SDK's session (not the SDK): opening a session that is not open starts
// the stand-in LoginActivity for a result; RESULT_OK opens the session, anything else closes it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static Session sActiveSession;

    private SessionState mState = SessionState.CREATED;

    private StatusCallback mCallback;

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (sActiveSession == null || !sActiveSession.isOpened()) {
            sActiveSession = new Session();
        }
        sActiveSession.mCallback = callback;
        if (sActiveSession.isOpened()) {
            callback.call(sActiveSession, sActiveSession.mState, null);
        } else if (allowLoginUI) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), LOGIN_REQUEST_CODE);
        }
        return sActiveSession;
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    /**
     * The activity and data arguments are ignored, and any result other than RESULT_OK counts as a
     * cancelled login. The SDK reads the returned intent instead.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        Exception error = null;
        if (resultCode == Activity.RESULT_OK) {
            mState = SessionState.OPENED;
        } else {
            mState = SessionState.CLOSED_LOGIN_FAILED;
            error = new FacebookOperationCanceledException("login cancelled");
        }
        mCallback.call(this, mState, error);
        return true;
    }
}
