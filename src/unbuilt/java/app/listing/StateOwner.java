/*
 * View-model contract for list state. It exposes item streams for selected, pending, done and
 * failed items, along with loading, cancelled, dirty and ready flags, progress, a listener and
 * reset. StateFactory relies on its applyState to fill a new ListState.
 */
package app.listing;

import com.fenvolia.common.viewmodel.ViewModelContract;

import data.ItemStream;

import java.util.Collection;

public interface StateOwner extends ViewModelContract {
    ListState getState2();

    void setListener(StateListener listener);

    boolean isReady();

    void reset();

    void setItems(Collection items);

    ItemStream getSelectedItems();

    boolean isLoading();

    ItemStream getPendingItems();

    void applyState(ListState state);

    ItemStream getFailedItems();

    void setProgress(float progress);

    boolean isCancelled();

    ItemStream getDoneItems();

    String describeItem(Object item);

    boolean isDirty();
}
