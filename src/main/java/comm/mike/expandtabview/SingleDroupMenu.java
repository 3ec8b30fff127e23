/*
 * Shows a single list of SortItem rows and reports the id and name of the chosen row through
 * OnSelectListener. The constructors only store the context; init must be called with the items to
 * inflate the layout and create the adapter. Before init, adapter is null, so onMeasure keeps the
 * default size and selectByTitle does nothing. onMeasure fits the height to the rows, capped by
 * the space offered.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zxg.common.R;

import comm.mike.expandtabview.adapter.TextAdapter;

import java.util.List;

public class SingleDroupMenu extends LinearLayout implements ViewBaseAction {

	private Context context;
	private ListView mListView;
	private TextAdapter adapter;
	private int displayWidth;
	private int displayHeight;
	/**
	 * Changed only by selectByTitle; tapping a row does not update it.
	 */
	private String showText = "item1";
	private OnSelectListener mOnSelectListener;

	public String getShowText() {
		return showText;
	}
	public SingleDroupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// No layout is inflated here; the list and adapter exist only after init.
		this.context = context;
	}
	
	public SingleDroupMenu(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public SingleDroupMenu(Context context) {
		this(context, null);
	}
	
	public void init(List<SortItem> objects){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.expandtabview_single_droup_menu, this, true);
		// Replaces any layout params given by the parent or XML with MATCH_PARENT in both
		// directions.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, objects);
		mListView.setAdapter(adapter);
		adapter.setListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(SortItem item) {
				// A tap only reports the row; it neither changes showText nor marks the row as
				// selected.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(item.getId(),item.getName());
				}
			}
		});
	}
	
	/**
	 * 根据标题确定显示标题
	 */
	public void selectByTitle(String title){
		// Uses the first row whose name equals title exactly. If no listener is set, showText and
		// the selection stay unchanged even when a row matches.
		if (adapter != null && adapter.getmObjects().size() > 0) {
			for (SortItem sortItem : adapter.getmObjects()) {
				if (sortItem.getName().equals(title)) {
					if (mOnSelectListener != null) {
						this.showText = sortItem.getName();	
						adapter.setSelectedText(title);
						mOnSelectListener.getValue(sortItem.getId(),sortItem.getName());
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (adapter != null && adapter.getCount() > 0) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, null);
				child.measure(
						MeasureSpec.makeMeasureSpec(getMeasuredWidth()
								- child.getPaddingLeft(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// Each row adds the divider; both paddings of the list and this view are added once. For
				// example, 3 rows of 40 px with a 1 px divider and no padding give 123.
				totalHeight += child.getMeasuredHeight()
						+ mListView.getDividerHeight();
			}
			totalHeight += mListView.getPaddingTop() + mListView.getPaddingBottom() + this.getPaddingTop() + this.getPaddingBottom();
			// The sum is capped by the offered height: 123 px of rows with 100 px offered gives
			// 100.
			this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight > height ? height : totalHeight);
		}
	}

	public interface OnSelectListener {
		public void getValue(String id,String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
	}
	
	/**
	 * Builds a SortItem from an id and a name, ready for the list passed to init.
	 */
	public static SortItem getPo(String id, String topicName) {
		SortItem p = new SortItem();
		p.setId(id);
		p.setName(topicName);
		return p;
	}
	
}
