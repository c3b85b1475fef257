// Stand-in for the AppExTrade SDK (not the SDK): showAd shows a plain placeholder toast naming the
// space id. No network, no ads.
package jp.co.voyagegroup.android.appextradesdk.jar;

import android.content.Context;
import android.widget.Toast;

public class AppExTradeSDK {

    public interface AppExTradeCallback {
        void onFailReceiveAdInfo(AETGetAdInfoErrorCode errorCode);

        void onReceiveAd(int spaceId);

        void onReceiveAdInfo();
    }

    public enum AETGetAdInfoErrorCode {
    }

    public AppExTradeSDK(Context context) {
    }

    public void setAppExTradeCallback(AppExTradeCallback callback) {
    }

    public void showAd(Context context, int spaceId) {
        Toast.makeText(context, "AppExTrade ad stand-in: " + spaceId, Toast.LENGTH_SHORT).show();
    }
}
