// Stand-in for the Facebook SDK's feed dialog (not the SDK): it shows the name, description and
// link it was given; Share completes with a new post_id, Cancel with a cancel error. No network.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends AlertDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {

        private final Context mContext;

        private final Bundle mParams;

        /**
         * The session is ignored here, while the SDK's builder uses the session's access token for
         * the feed request.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            mContext = context;
            mParams = params;
        }

        public WebDialog build() {
            return new WebDialog(mContext, mParams);
        }
    }

    private static int sPosts;

    private OnCompleteListener mListener;

    private WebDialog(Context context, Bundle params) {
        super(context);
        setTitle(params.getString("name"));
        setMessage(params.getString("description") + "\n" + params.getString("link"));
        setButton(BUTTON_POSITIVE, "Share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle values = new Bundle();
                // The ids count up over every dialog in the process: post_1, post_2 and so on.
                values.putString("post_id", "post_" + (++sPosts));
                mListener.onComplete(values, null);
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onComplete(new Bundle(), new FacebookOperationCanceledException("cancelled"));
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }
}
