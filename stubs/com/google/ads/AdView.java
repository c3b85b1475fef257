// Stand-in for Google's legacy AdMob banner (not the SDK): loadAd shows a plain placeholder naming
// the ad unit id; destroy takes it away. No network, no real ads.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private final String mUnitId;

    public AdView(Activity activity, AdSize adSize, String unitId) {
        super(activity);
        mUnitId = unitId;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.DKGRAY);
        setText("AdMob stand-in: " + mUnitId);
    }

    public void destroy() {
        setBackgroundColor(Color.TRANSPARENT);
        setText(null);
    }
}
