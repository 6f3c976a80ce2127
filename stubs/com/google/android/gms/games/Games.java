/*
 * Stand-in for Google Play games services (play-services-games isn't served): it keeps the best
 * score submitted to each leaderboard and the achievements unlocked on this device. Play games'
 * own screens aren't here, so the Intents it returns only carry what they would show.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final class Leaderboards {

        private static final Map<String, Long> best = new HashMap<String, Long>();

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            if (old == null || score > old) {
                best.put(leaderboardId, score);
            }
        }

        /** Carries the leaderboard's id and its best score, when one was submitted. */
        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
            intent.putExtra("leaderboard_id", leaderboardId);
            if (best.containsKey(leaderboardId)) {
                intent.putExtra("score", best.get(leaderboardId).longValue());
            }
            return intent;
        }

        /** Carries every leaderboard's best score, under the leaderboard's id. */
        public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
            for (Map.Entry<String, Long> e : best.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue().longValue());
            }
            return intent;
        }
    }

    public static final class Achievements {

        private static final ArrayList<String> unlocked = new ArrayList<String>();

        public static void unlock(GoogleApiClient apiClient, String id) {
            if (!unlocked.contains(id)) {
                unlocked.add(id);
            }
        }

        /** Carries the ids of the achievements unlocked, under "achievements". */
        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
            intent.putStringArrayListExtra("achievements", new ArrayList<String>(unlocked));
            return intent;
        }
    }
}
