/*
 * Two linked lists: picking a group in the left list fills the right list with that group's
 * children, and picking a child reports its name. Both adapters keep the lists held in groups and
 * childrenItem, so the code changes those lists in place instead of replacing them. setData
 * replaces the groups and the children map. Nothing is shown on the right until a group is picked.
 * onMeasure sets this view's height from the rows of the right list alone.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zxg.common.R;

import comm.mike.expandtabview.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 两级联动菜单
 */
public class MultiDropMenu extends LinearLayout implements ViewBaseAction {

	/**
	 * Backing list of the left adapter; it is cleared and refilled by setData, never reassigned.
	 */
	private ArrayList<SortItem> groups = new ArrayList<SortItem>();
	private ListView earaListView;
	private ListView plateListView;

	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;
  
	private String showString = "\ufffd\ufffd\ufffd\ufffd";
	private OnSelectListener mOnSelectListener;

	/**
	 * Backing list of the right adapter, refilled on each group click so the same adapter shows
	 * the new children.
	 */
	private LinkedList<SortItem> childrenItem = new LinkedList<SortItem>();
	/**
	 * Keyed by group position in the left list; each value is that group's second-column items.
	 */
	private SparseArray<LinkedList<SortItem>> children = new SparseArray<LinkedList<SortItem>>();

	public MultiDropMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MultiDropMenu(Context context) {
		super(context);
		init(context);
	}


	/**
	 * 设置两列的选中文本
	 *
	 * @param showText1 第一列
	 * @param showText2 第二列
	 */
	public void updateShowText(String showText1, String showText2) {
		if (showText1!= null && showText2 != null) {
			// Both texts must be non-null; otherwise neither column changes.
			earaListViewAdapter.setSelectedText(showText1);
			plateListViewAdapter.setSelectedText(showText2);
		}
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.expandtabview_multi_drop_menu, this, true);
		earaListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		earaListViewAdapter = new TextAdapter(context, groups);
		earaListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter.setListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(SortItem item) {
				int position = earaListViewAdapter.getPosition(item);
				// Compares the position with the number of entries, which works as a range check
				// when the keys are 0 to size-1; a position outside it leaves the right list
				// unchanged.
				if (position < children.size()) {
					childrenItem.clear();
					childrenItem.addAll(children.get(position));
					plateListViewAdapter.notifyDataSetChanged();
				}
			}
		});

		plateListViewAdapter = new TextAdapter(context, childrenItem);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter.setListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(SortItem item) {
				// Stored before the listener runs so that getShowText matches the value just
				// reported.
				showString = item.getName();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(showString);
				}
			}
		});
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height comes from at most the first 8 rows of the right list: 12 rows of 48 px give 384
		// px. With no rows, the size from super is kept.
		if(plateListViewAdapter!=null) {
			int totalHeight = 0;
			if(plateListViewAdapter.getCount()>0) {
				int w = getMeasuredWidth();
				// 高度最多按前8项计算
				for(int i=0 ; i<plateListViewAdapter.getCount() && i<8; i++){
					View child = plateListViewAdapter.getView(i, null, null);      
			        int width = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);  
			        if(child.getLayoutParams()==null){  
			            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
			        }  
			        // Exact width and unspecified height yield each row's natural height.
			        child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
			        totalHeight += child.getMeasuredHeight();
				}
				this.setMeasuredDimension(w, totalHeight);
	        } 
		}
	}

	/**
	 * Fills the first column with the groups; children holds each group's second-column items
	 * under the group's position, shown when that group is picked.
	 */
	public void setData(List<SortItem> groups, SparseArray<LinkedList<SortItem>> children) {
		// Copies into the existing list and map because the adapters hold these objects.
		this.groups.clear();
		this.groups.addAll(groups);
		this.children.clear();
		for (int i = 0; i < children.size(); i++) {
			this.children.put(children.keyAt(i), children.valueAt(i));
		}
		// Only the left adapter is notified; the right list keeps its old items until a group is
		// clicked.
		earaListViewAdapter.notifyDataSetChanged();
	}

	public String getShowText() {
		return showString;
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void show() {

	}

	public void hide() {
	}

}
