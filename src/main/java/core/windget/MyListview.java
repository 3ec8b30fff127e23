/*
 * A ListView whose height is the sum of all its items' measured heights, capped by the
 * My_maxHeight attribute when that is positive. Without an adapter it measures normally.
 */
package core.windget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zxg.common.R;

public class MyListview extends ListView {

	private float mMaxHeight;

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyListView);
		// Without My_maxHeight, and from the one-argument constructor, mMaxHeight is 0: no cap.
		this.mMaxHeight = typedArray.getDimension(R.styleable.MyListView_My_maxHeight, 0);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int hight = 0;
		// The width comes from the normal measure pass just before.
		int width = getMeasuredWidth();
		// 测量adapter中所有数据显示的高度
		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			View view = adapter.getView(i, null, this);
			// Items are measured at the list's width, so text that wraps counts in their height.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			hight += view.getMeasuredHeight();
		}
		// For example, three 100 px items sum to 300; with a maximum of 250 the height becomes
		// 250.
		if (mMaxHeight > 0 && hight > mMaxHeight) {
			hight = (int) mMaxHeight;
		}
		setMeasuredDimension(width, hight);
	}

	public MyListview(Context context) {
		super(context);
	}

	private String tag = "MyGridview";
}
