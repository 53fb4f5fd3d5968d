/*
 * Builds ProcessTextUpdate objects for the generic LastUpdateFactory. instantiateLastUpdate casts
 * its untyped data to TextToProcess and hands it to create, which always passes store as true.
 */
package app.share;

import android.content.Context;

import com.fenvolia.autoshare.processtext.TextToProcess;
import com.fenvolia.common8.LastUpdate;
import com.fenvolia.common8.LastUpdateFactory;

public class ProcessTextUpdateFactory extends LastUpdateFactory<ProcessTextUpdate, TextToProcess> {
    @Override
    public LastUpdate instantiateLastUpdate(Context context, Object data) {
        // Data of any other type throws ClassCastException here.
        return create(context, (TextToProcess) data);
    }

    public ProcessTextUpdate create(Context context, TextToProcess textToProcess) {
        return new ProcessTextUpdate(context, textToProcess, true);
    }
}
