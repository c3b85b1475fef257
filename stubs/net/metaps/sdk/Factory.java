// Stand-in for the metaps SDK (not the SDK): initialize keeps the app id, and the offer wall is a
// plain placeholder toast naming it. No network, no offers.
package net.metaps.sdk;

import android.app.Activity;
import android.widget.Toast;

public class Factory {

    private static String sAppId;

    public static void initialize(Activity activity, Receiver receiver, String clientId, String appId,
            String appKey, int mode) throws Exception {
        sAppId = appId;
    }

    public static void launchOfferWall(Activity activity, String userId, String scenario) throws Exception {
        Toast.makeText(activity, "metaps offer wall stand-in: " + sAppId, Toast.LENGTH_SHORT).show();
    }
}
