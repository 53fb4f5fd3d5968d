/*
 * Builds ReceiveShareUpdate objects for the generic factory after casting the untyped data to
 * ShareUpdate. Each creation therefore runs the constructor's Tasker query request.
 */
package app.share;

import android.content.Context;

import com.fenvolia.common8.LastUpdate;
import com.fenvolia.common8.LastUpdateFactory;

public class ReceiveShareUpdateFactory extends LastUpdateFactory<ReceiveShareUpdate, ShareUpdate> {
    @Override
    public LastUpdate instantiateLastUpdate(Context context, Object data) {
        return create(context, (ShareUpdate) data);
    }

    public ReceiveShareUpdate create(Context context, ShareUpdate shareUpdate) {
        return new ReceiveShareUpdate(context, shareUpdate);
    }
}
