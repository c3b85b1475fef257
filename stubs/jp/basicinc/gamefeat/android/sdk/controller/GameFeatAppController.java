// Stand-in for the GameFeat wall (not the SDK): it shows a plain placeholder toast.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.widget.Toast;

public class GameFeatAppController {

    public static void show(Context context) {
        Toast.makeText(context, "GameFeat wall stand-in", Toast.LENGTH_SHORT).show();
    }
}
