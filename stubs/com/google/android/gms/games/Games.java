package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** Stand-in for Google Play Games (not served here). */
public final class Games {
    private static final AchievementsClient client = new AchievementsClient();

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return client;
    }
}
