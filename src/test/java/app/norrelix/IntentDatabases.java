package app.norrelix;

import java.lang.reflect.Field;

/** Test helper: each test starts with its own databases, not the last test's singletons. */
public class IntentDatabases {
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{IntentInfoDatabase.class, IntentExtraDatabase.class, IntentCategoryDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) instance.get(null)).close();
            instance.set(null, null);
        }
        com.fenvolia.autoshare.intentinfo.IntentInfos.resetAllIntentInfos();
    }
}
