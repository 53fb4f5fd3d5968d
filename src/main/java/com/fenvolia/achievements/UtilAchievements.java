package com.fenvolia.achievements;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's achievements on Play Games. The id of each is a string resource. Achievements need a
 * signed-in Google account; without one nothing is recorded.
 */
public class UtilAchievements {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void unlockAchievementAsync(Context context, int achievementResId) {
        unlockAchievementAsync(context, achievementResId, 0);
    }

    /** steps 0 unlocks at once; more advances an incremental achievement by that many steps. */
    public static void unlockAchievementAsync(Context context, int achievementResId, int steps) {
        final Context appContext = context.getApplicationContext();
        final String id = context.getString(achievementResId);
        executor.execute(() -> unlockAchievement(appContext, id, steps));
    }

    static boolean unlockAchievement(Context context, String id, int steps) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) return false;
        AchievementsClient client = Games.getAchievementsClient(context, account);
        if (steps > 0) client.increment(id, steps);
        else client.unlock(id);
        return true;
    }
}
