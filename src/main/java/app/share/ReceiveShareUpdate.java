/*
 * Holds the last share received and exposes it to Tasker. store hands a ShareUpdate to the static
 * factory, which builds instances through create. Each construction also asks Tasker to re-query
 * the ActivityConfigReceiveShareEvent plugin, passing the update as passthrough data. getFromShare
 * reads an update back, either from the factory's stored last update or from the given intent's
 * passthrough data.
 */
package app.share;

import android.content.Context;

import com.fenvolia.autoshare.activity.ActivityConfigReceiveShare;
import com.fenvolia.autoshare.activity.ActivityConfigReceiveShareEvent;
import com.fenvolia.autoshare.intent.IntentReceiveShare;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common8.LastUpdate;

public class ReceiveShareUpdate extends LastUpdate<ShareUpdate, ShareUpdate> {
    private static ReceiveShareUpdateFactory factory = new ReceiveShareUpdateFactory();

    public static ShareUpdate getFromShare(IntentReceiveShare shareIntent) {
        // With no intent, this falls back to the factory's stored update and returns null if there
        // is none.
        if (shareIntent == null) {
            ReceiveShareUpdate update = factory.getLastUpdate(shareIntent);
            if (update == null) return null;
            return update.getUpdate();
        }
        return factory.getLastUpdateFromPassthroughData(shareIntent, ShareUpdate.class);
    }

    public static void store(Context context, ShareUpdate receiveShareUpdate) {
        factory.setLastUpdate(context, receiveShareUpdate);
    }

    public ReceiveShareUpdate(Context context, ShareUpdate update) {
        super(context, update, true);
        IntentTaskerPlugin.RequestQuerySetOkWithPassthroughData(context, ActivityConfigReceiveShareEvent.class, update);
    }

    @Override
    protected ShareUpdate getEmptyUpdate() {
        return new ShareUpdate();
    }


    @Override
    protected boolean addPassthroughData() {
        return true;
    }

    @Override
    protected Class getActivityConfigClass() {
        return ActivityConfigReceiveShare.class;
    }

    @Override
    protected void insertLog(String log) {
        ShareUtils.logReceiveShare(context, log);
    }
}
