/*
 * Wraps the GameFeat ranking SDK: showHighScores opens its ranking screen and submitScore sends
 * one score, both keyed by the game id string resource.
 */
package com.miritro.angrydrop.libs.sns.ranking;

import android.content.Context;

import com.miritro.angrydrop.R;

import jp.basicinc.gamefeat.ranking.android.sdk.controller.GFRankingController;

/**
 * ゲームフィートのランキング管理クラス
 */
public class GameFeatRankingManager {

	private Context mContext;

    public GameFeatRankingManager(Context context) {
        mContext = context;
    }

    /**
     * ランキングをGameFeatのランキング画面で表示
     */
    public void showHighScores() {
        GFRankingController.show(mContext, mContext.getString(R.string.ranking_gameid));
    }

    /**
     * スコアデータをGameFeatに送信する
     *
     * @param score スコア
     */
    public void submitScore(int score) {
        // The SDK takes parallel arrays, so index 0 pairs the game id with the score as text, e.g.
        // 350 becomes "350".
        String[] levelIds = {mContext.getString(R.string.ranking_gameid)};
        String[] scores = {String.valueOf(score)};
        GFRankingController.getIncetance(mContext).sendScore(levelIds, scores);
    }

}
