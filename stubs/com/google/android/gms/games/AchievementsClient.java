package com.google.android.gms.games;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Play Games achievements (not served here): keeps the unlocks in memory. */
public final class AchievementsClient {
    static final Map<String, Integer> steps = new HashMap<>();

    public void unlock(String id) {
        synchronized (steps) {
            steps.put(id, Integer.MAX_VALUE);
        }
    }

    public void increment(String id, int numSteps) {
        synchronized (steps) {
            Integer now = steps.get(id);
            steps.put(id, now == null ? numSteps : now + numSteps);
        }
    }
}
