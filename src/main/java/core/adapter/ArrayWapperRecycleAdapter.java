/*
 * Base for RecyclerView adapters over a list the caller may share; subclasses supply the view
 * holders. Single inserts, appends, head inserts and single removals send the matching narrow
 * notify calls, so item animations follow the change, while merges, bulk removals and clear redraw
 * everything. Positions come from indexOf, which uses equals, so equal items map to the first
 * match.
 */
package core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Every change notifies the bound view.
 */
public abstract class ArrayWapperRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mObjects;

    public ArrayWapperRecycleAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * The list is used as it is, not copied.
     */
    public ArrayWapperRecycleAdapter(Context context, List<T> objects) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public List<T> getmObjects() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public void add(T object) {
        mObjects.add(object);
        // The new item is the last one, at size - 1.
        notifyItemInserted(mObjects.size() - 1);
    }

    @SafeVarargs
    public final void addAll(T... objects) {
        addAll(Arrays.asList(objects));
    }

    public void addAll(List<T> objects) {
        // The size taken before the append is the first new position: with 5 items, adding 3 gives
        // notifyItemRangeInserted(5, 3).
        int start = mObjects.size();
        mObjects.addAll(objects);
        notifyItemRangeInserted(start, objects.size());
    }

    /**
     * Puts the items before the present ones, in their order.
     */
    public void addAllToHeard(List<T> objects) {
        mObjects.addAll(0, objects);
        // The old items move down by objects.size(); the range notice at 0 covers that shift.
        notifyItemRangeInserted(0, objects.size());
    }

    /**
     * Adds the items that are not in the list yet.
     */
    public void merageAll(List<T> objects) {
        for (T object : objects) {
            // Each add is seen by the later checks, so duplicates inside objects itself are added
            // only once.
            if (!mObjects.contains(object)) {
                mObjects.add(object);
            }
        }
        // A full redraw, because the added positions are not tracked one by one.
        notifyDataSetChanged();
    }

    public void remove(T object) {
        // Only the first equal item goes; an absent item leaves both list and view as they were.
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            mObjects.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void remove(List<T> objects) {
        // removeAll drops every equal item, not only the first.
        mObjects.removeAll(objects);
        notifyDataSetChanged();
    }

    public void notifyItemChanged(T object) {
        int position = mObjects.indexOf(object);
        // An item not in the list notifies nothing.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}
