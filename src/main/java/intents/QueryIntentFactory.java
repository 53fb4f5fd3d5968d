package intents;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.intent.IntentActivityResult;
import com.fenvolia.autoshare.intent.IntentEventMedia;
import com.fenvolia.autoshare.intent.IntentProcessText;
import com.fenvolia.autoshare.intent.IntentReceiveShare;
import com.fenvolia.autoshare.intent.IntentReceiveShareEvent;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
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
        String type = IntentTaskerPlugin.getTaskerIntentType(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentReceiveShare.class).equals(type)) return new IntentReceiveShare(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentReceiveShareEvent.class).equals(type)) return new IntentReceiveShareEvent(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentProcessText.class).equals(type)) return new IntentProcessText(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentEventMedia.class).equals(type)) return new IntentEventMedia(context, intent);
        if (IntentTaskerPlugin.getTypeName(IntentActivityResult.class).equals(type)) return new IntentActivityResult(context, intent);
        return null;
    }
}
