// Stand-in for the GameFeat ranking SDK and its server (not the SDK): it keeps the scores sent to
// it in memory, and show lists those kept for a game id in a plain dialog.
package jp.basicinc.gamefeat.ranking.android.sdk.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GFRankingController {

    private static final Map<String, List<String>> SCORES = new HashMap<String, List<String>>();

    private static final GFRankingController INSTANCE = new GFRankingController();

    public static GFRankingController getIncetance(Context context) {
        return INSTANCE;
    }

    public void sendScore(String[] levelIds, String[] scores) {
        for (int i = 0; i < levelIds.length; i++) {
            if (!SCORES.containsKey(levelIds[i])) {
                SCORES.put(levelIds[i], new ArrayList<String>());
            }
            SCORES.get(levelIds[i]).add(scores[i]);
        }
    }

    public static void show(Context context, String gameId) {
        List<String> scores = SCORES.containsKey(gameId) ? SCORES.get(gameId) : new ArrayList<String>();
        new AlertDialog.Builder(context).setTitle("GameFeat ranking stand-in: " + gameId)
                .setMessage(TextUtils.join("\n", scores)).show();
    }
}
