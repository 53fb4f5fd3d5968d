package intents;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.intent.IntentShare;
import com.fenvolia.autoshare.intent.IntentProcessTextAction;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.IntentTaskerPluginFactory;

/**
 * The app's action plug-ins, found by the type id in Tasker's bundle; null for an unknown type.
 */
public class FireIntentFactory extends IntentTaskerPluginFactory<IntentTaskerActionPlugin> {
    public FireIntentFactory(Context context) {
        super(context);
    }

    @Override
    public IntentTaskerActionPlugin get(Intent intent) {
        String type = IntentTaskerPlugin.getTaskerIntentType(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentShare.class).equals(type)) return new IntentShare(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentProcessTextAction.class).equals(type)) return new IntentProcessTextAction(context, intent);
        return null;
    }
}
