package intents;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPluginFactory;

/**
 * The app's condition and event plug-ins, found by the type id in Tasker's bundle; null for an
 * unknown type.
 */
public class QueryIntentFactory extends IntentTaskerPluginFactory<IntentTaskerConditionPlugin> {
    public QueryIntentFactory(Context context) {
        super(context);
    }

    @Override
    public IntentTaskerConditionPlugin get(Intent intent) {
        return null;
    }
}
