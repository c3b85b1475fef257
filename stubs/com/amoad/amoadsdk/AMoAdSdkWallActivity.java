// Stand-in for the AMoAd wall activity (not the SDK): it shows a plain placeholder.
package com.amoad.amoadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AMoAdSdkWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("AMoAd wall stand-in");
        setContentView(placeholder);
    }
}
