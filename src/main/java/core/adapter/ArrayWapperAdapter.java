/*
 * Base for ListView adapters that hold their own list of items; subclasses supply getView and can
 * use getInflater to build rows. add, addAll and clear change the list and then call
 * notifyDataSetChanged. getmObjects returns the live list, so changes made through it need a
 * manual notify.
 */
package core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items. Every change notifies the views bound to it.
 */
public abstract class ArrayWapperAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mObjects = new ArrayList<T>();

    public ArrayWapperAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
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

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void addAll(List<T> objects) {
        mObjects.addAll(objects);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves when items shift and does not follow an item.
        return position;
    }
}
