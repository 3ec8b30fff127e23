/*
 * A vertical LinearLayout that creates one child per adapter item, with no recycling, so every
 * item is laid out in full. setAdapter registers a DataSetObserver. Each change notification
 * removes all children and creates fresh views from getView, with no convertView or parent,
 * tagging each view with its position. A click on a child reads that tag back and forwards the
 * view and position to the registered OnItemClickListener.
 */
package core.windget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AutoHeightViewGroup extends LinearLayout {

    private  int t = 0;
    private BaseAdapter adapter;
    public float oldY;
    private int totalHeight;
    private int mScreenHeight;
    private boolean mDataChanged;
    private DataSetObserver mDataSetObserver;
    public AutoHeightViewGroup(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        // The screen height in pixels is read once, at construction.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        setOrientation(VERTICAL);
    }
    /**
     * May be null, in which case child clicks are ignored.
     */
    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
       this.onItemClickListener=onItemClickListener;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public AutoHeightViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHeightViewGroup(Context context) {
        this(context, null);
    }

    public void setAdapter(BaseAdapter adapter1) {
        // detach the observer from the previously set adapter
        if(adapter!=null){
            if(mDataSetObserver!=null){
                adapter.unregisterDataSetObserver(mDataSetObserver);
            }
        }
        this.adapter=adapter1;
        if(adapter!=null){
            mDataChanged=true;
            // No children are built at this point; the group stays empty until the adapter calls
            // notifyDataSetChanged, which triggers onChanged.
            mDataSetObserver=new DataSetObserver(){
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Everything is rebuilt on each change, so the work grows with the item count
                    // and every earlier view is discarded.
                    removeAllViews();
                    final int count = getAdapter().getCount();
                    for (int i = 0; i < count ; i++) {
                        View item = getAdapter().getView(i, null, null);
                        // The click handler reads this Integer tag back as the position, so
                        // setting another tag on the item would break its clicks.
                        item.setTag(i);
                        // In a vertical LinearLayout the default params are match-parent width and
                        // wrap-content height.
                        AutoHeightViewGroup.this.addView(item, generateDefaultLayoutParams());
                        item.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int  position=(Integer)view.getTag();
                                if(onItemClickListener!=null){
                                    onItemClickListener.onItemClick(AutoHeightViewGroup.this,view,position);
                                }
                            }
                        });
                    }
                }
            };
            adapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Receives this group, the clicked child and that child's adapter position.
     */
    public interface OnItemClickListener{

        void   onItemClick(AutoHeightViewGroup autoHeightViewGroup, View childView,int position);

    }
}
