/*
 * Creates one child per adapter item, taking views from either a BaseAdapter or a
 * RecyclerView.Adapter, and lays them out left to right in rows of the column count. Only one
 * adapter is bound at a time: setting either kind unregisters and clears both before registering
 * the new one. Any data change from the bound adapter removes every child and builds them all
 * again, so no view is reused. Measuring sizes each cell and sums the row heights, and layout then
 * places the cells from those measured sizes.
 */
package core.windget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zxg.common.R;

/**
 * A grid that shows all its items at once (no scrolling, no recycling), so it can sit inside a
 * scroll view. Columns share the width equally; a row is as high as its highest cell, or as high
 * as a cell is wide when the cells are square. The cells are built again from the adapter whenever
 * its data changes.
 */
public class ExGridView extends ViewGroup {
    /**
     * Column count; values below 1 act as 1.
     */
    private int mColumnCount;
    private boolean mAsSquare;
    /**
     * Gap in pixels between columns; mDividerVertical is the gap between rows.
     */
    private int mDividerHorizontal;
    private int mDividerVertical;
    private BaseAdapter mAdapter;
    private RecyclerView.Adapter mRecycleAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }

        @Override
        public void onInvalidated() {
            build();
        }
    };

    /**
     * Every kind of change, even one moved or changed item, leads to a full rebuild.
     */
    private final RecyclerView.AdapterDataObserver mRecycleObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            build();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            build();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            build();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            build();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            build();
        }
    };

    public ExGridView(Context context) {
        this(context, null);
    }

    public ExGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GridView);
        // Attribute defaults: four columns, cells not square and no dividers.
        mColumnCount = t.getInteger(R.styleable.GridView_grid_column, 4);
        mAsSquare = t.getBoolean(R.styleable.GridView_grid_as_square, false);
        mDividerHorizontal = t.getDimensionPixelSize(R.styleable.GridView_grid_divider_horizontal, 0);
        mDividerVertical = t.getDimensionPixelSize(R.styleable.GridView_grid_divider_vertical, 0);
        t.recycle();
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        requestLayout();
    }

    public void setmAsSquare(boolean asSquare) {
        mAsSquare = asSquare;
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        unbind();
        mAdapter = adapter;
        // The adapter must not be null; unbind has already run here, so the old adapter stays
        // unregistered either way.
        adapter.registerDataSetObserver(mObserver);
        build();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        unbind();
        mRecycleAdapter = adapter;
        adapter.registerAdapterDataObserver(mRecycleObserver);
        build();
    }

    private void unbind() {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        if (mRecycleAdapter != null) {
            mRecycleAdapter.unregisterAdapterDataObserver(mRecycleObserver);
        }
        mAdapter = null;
        mRecycleAdapter = null;
    }

    @SuppressWarnings("unchecked")
    private void build() {
        // All children are removed before re-adding, and each item view is then made anew with no
        // convertView.
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                addView(mAdapter.getView(i, null, this));
            }
        } else if (mRecycleAdapter != null) {
            for (int i = 0; i < mRecycleAdapter.getItemCount(); i++) {
                // The holder is created for the item's view type and bound here directly, since no
                // RecyclerView does it.
                RecyclerView.ViewHolder holder = mRecycleAdapter.createViewHolder(this, mRecycleAdapter.getItemViewType(i));
                mRecycleAdapter.bindViewHolder(holder, i);
                addView(holder.itemView);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private int columns() {
        // Keeps the divisions below safe: a column count of 0 or less acts as 1.
        return Math.max(1, mColumnCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cols = columns();
        // Cell width: with width 1000, no padding, 4 columns and 8 px dividers, (1000 - 24) / 4 =
        // 244.
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (cols - 1) * mDividerHorizontal) / cols);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Square cells take a height equal to the cell width; otherwise the child's own layout
            // height is resolved against an unbounded parent.
            int heightSpec = mAsSquare ? MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().height);
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), heightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at the last column or the last child. Its tallest cell is added, and each
            // row after the first also adds one vertical divider. With 6 children in 4 columns,
            // rows end at i = 3 and i = 5.
            if (i % cols == cols - 1 || i == getChildCount() - 1) {
                height += rowHeight + (i >= cols ? mDividerVertical : 0);
                rowHeight = 0;
            }
        }
        // The width is the spec's size as given; only the height is resolved against its spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        int top = getPaddingTop();
        // Rows are walked by their start index; a short last row simply has fewer cells.
        for (int row = 0; row * cols < getChildCount(); row++) {
            int rowHeight = 0;
            int left = getPaddingLeft();
            for (int i = row * cols; i < Math.min(getChildCount(), (row + 1) * cols); i++) {
                View child = getChildAt(i);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mDividerHorizontal;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            // The gap added after the last row is not used.
            top += rowHeight + mDividerVertical;
        }
    }
}
