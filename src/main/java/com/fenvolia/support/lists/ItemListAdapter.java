/*
 * Abstract RecyclerView adapter over an untyped ArrayList that is shared with the caller by
 * reference; subclasses supply the row layout, build holders and fill a holder from an item.
 * onCreateViewHolder inflates the layout, records each new holder in viewHolders for later lookup
 * by key, and, when a click callback was given, wires row clicks to pass the item at the holder's
 * current position. Binding fetches the item by position and hands it to populateItem.
 */
package com.fenvolia.support.lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.CollectionUtils;
import com.fenvolia.common.UiThreadRunner;

import java.util.ArrayList;

import callbacks.Callback;
import functional.ViewHolderKey;

public abstract class ItemListAdapter extends RecyclerView.Adapter {
    private Activity context;
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    private ArrayList<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    private Callback actionOnClick;

    public ItemListAdapter(Activity context, ArrayList items, RecyclerView recyclerView) {
        this(context, items, recyclerView, null);
    }

    public ItemListAdapter(Activity context, ArrayList items, RecyclerView recyclerView, Callback actionOnClick) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.items = items;
        this.actionOnClick = actionOnClick;
    }

    /**
     * The list changes on the calling thread, while the full refresh is posted to the UI thread
     * because RecyclerView notifications must run there.
     */
    protected void addItem(Object item) {
        items.add(item);
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * attachToRoot is false so RecyclerView attaches the row itself; the stored RecyclerView
     * supplies only the layout parameters.
     */
    protected View createViewForViewHolder(LayoutInflater inflater) {
        return inflater.inflate(getItemLayout(), recyclerView, false);
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Positions at or past the end give null instead of throwing, so populateItem must accept a
     * null item.
     */
    protected Object getItem(int position) {
        if (items.size() > position)
            return items.get(position);
        else
            return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, although the other accessors read items without a null
        // check.
        if (items == null)
            return 0;

        return items.size();
    }

    protected abstract int getItemLayout();

    public ArrayList<Object> getItems() {
        return items;
    }

    protected abstract RecyclerView.ViewHolder getNewViewHolder(View view);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * getAdapterPosition is -1 (NO_POSITION) while a holder is pending removal or not yet laid
     * out; that and positions beyond the list both give null.
     */
    public Object getSelectedItem(RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (pos < 0) {
            return null;
        }
        if (items.size() <= pos) {
            return null;
        }
        return items.get(pos);
    }

    /**
     * The search covers every holder created so far; holders are only ever added to viewHolders,
     * never removed.
     */
    public RecyclerView.ViewHolder getViewHolder(final ViewHolderKey key) {
        return (RecyclerView.ViewHolder) CollectionUtils.findFirst(AppContextHolder.get(), viewHolders, key);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        populateItem(holder, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createViewForViewHolder(context.getLayoutInflater());
        final RecyclerView.ViewHolder holder = getNewViewHolder(view);
        viewHolders.add(holder);
        if (actionOnClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is resolved at click time, not at creation, because recycled
                    // holders are rebound to different positions.
                    Object selectedItem = getSelectedItem(holder);
                    actionOnClick.run(selectedItem);
                }
            });
        }
        return holder;
    }

    protected abstract void populateItem(RecyclerView.ViewHolder holder, Object object);
}
