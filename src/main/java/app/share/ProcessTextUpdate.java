/*
 * Tracks the last text handed to the process-text feature. A static factory stores each text
 * through store and reads it back from a Tasker condition plugin's passthrough data through
 * getFromPlugin. Each instance names ActivityConfigProcessText as its config activity and sends
 * its log lines to the process-text log.
 */
package app.share;

import android.content.Context;

import com.fenvolia.autoshare.activity.ActivityConfigProcessText;
import com.fenvolia.autoshare.processtext.TextToProcess;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastUpdate;

public class ProcessTextUpdate extends LastUpdate<TextToProcess, TextToProcess> {
    /**
     * Both static helpers use this one factory, so storing and reading go through the same object.
     */
    private static ProcessTextUpdateFactory factory = new ProcessTextUpdateFactory();

    public static TextToProcess getFromPlugin(IntentTaskerConditionPlugin processTextPlugin) {
        return factory.getLastUpdateFromPassthroughData(processTextPlugin, TextToProcess.class);
    }

    public static void store(Context context, TextToProcess textToProcess) {
        factory.setLastUpdate(context, textToProcess);
    }

    /**
     * ProcessTextUpdateFactory.create calls this with store set to true.
     */
    protected ProcessTextUpdate(Context context, TextToProcess textToProcess, boolean store) {
        super(context, textToProcess, store);
    }


    @Override
    protected Class getActivityConfigClass() {
        return ActivityConfigProcessText.class;
    }

    @Override
    protected void insertLog(String log) {
        ShareUtils.logProcessText(context, log);
    }
}
