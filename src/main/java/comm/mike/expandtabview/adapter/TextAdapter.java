/*
 * Adapts a list of SortItem choices to padded text rows, painting the row whose name equals the
 * selected text in red. Each row's click passes its item to the listener set by setListener. The
 * list is kept by reference, so getmObjects gives callers the same list that the rows read.
 */
package comm.mike.expandtabview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.mike.expandtabview.SortItem;

import java.util.List;

/**
 * The choices of a drop-down menu as text rows; the selected one is highlighted. The list is used
 * as given, so changes to it show after notifyDataSetChanged.
 */
public class TextAdapter extends BaseAdapter {
    private final Context context;
    private final List<SortItem> objects;
    private String selectedText;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(SortItem item);
    }

    public TextAdapter(Context context, List<SortItem> objects) {
        this.context = context;
        this.objects = objects;
    }

    public List<SortItem> getmObjects() {
        return objects;
    }

    /**
     * indexOf matches with SortItem.equals; SortItem does not override it, so only the same
     * instance is found, and anything else gives -1.
     */
    public int getPosition(SortItem item) {
        return objects.indexOf(item);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes every row, because the highlight is decided when a row is bound.
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public SortItem getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and anything else is replaced by a new one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding is 12 dp, converted to pixels with the screen density.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        final SortItem item = objects.get(position);
        tv.setText(item.getName());
        // Matching is by name, so every item with the selected name is red, and an item with a
        // null name is never highlighted.
        tv.setTextColor(item.getName() != null && item.getName().equals(selectedText) ? Color.RED : Color.DKGRAY);
        // A new listener is set on every bind so that a recycled row reports the item it now shows
        // and not the one it showed before.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return tv;
    }
}
