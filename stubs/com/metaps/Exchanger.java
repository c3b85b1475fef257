// Stand-in for the metaps Exchanger SDK (not the SDK): start keeps the app code, and the
// full-screen ad is a plain placeholder toast naming it. No network, no ads.
package com.metaps;

import android.app.Activity;
import android.widget.Toast;

public class Exchanger {

    private static String sAppCode;

    public static void start(Activity activity, String appCode, int position, boolean test) {
        sAppCode = appCode;
    }

    public static void showFullScreen(Activity activity, Object listener, boolean test) {
        Toast.makeText(activity, "Exchanger full-screen ad stand-in: " + sAppCode, Toast.LENGTH_SHORT).show();
    }
}
