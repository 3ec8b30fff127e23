/*
 * Arranges a plain ViewGroup's children in rows that wrap when the next child would overflow the
 * group's width. onMeasure measures the children, picks the group's width from the width mode,
 * groups the children into WarpLine rows that track their width and tallest child, then totals the
 * height. onLayout reads those rows from mWarpLineGroup and either stretches each row to the full
 * width or aligns it as grivate selects, so it depends on a prior measure pass.
 */
package core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zxg.common.R;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewGroup extends ViewGroup {
	private int mColumnCount;
	private List<WarpLine> mWarpLineGroup;
	private boolean mAsSquare;
	
	private float mDividerHorizontal;
	private float mDividerVertical;
	private boolean mHasBorder;
	/**
	 * With isFull false, 0 right-aligns each row, 2 centers it horizontally, and 1 or any other
	 * value left-aligns it while centering each child vertically in the row.
	 */
	private int grivate = 1;//0 水平居右 1 垂直居中 2 水平居中
	/**
	 * True spreads each row's free width evenly over its children.
	 */
	Boolean isFull = false;

	Map<Integer, Integer> rowCloum = new HashMap<Integer, Integer>();

	public GridViewGroup(Context context) {
		super(context);
	}
	
	/**
	 * Attributes are read only here; the one-argument constructor keeps the defaults of no
	 * dividers, no stretching and alignment 1.
	 */
	public GridViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(attrs);
	}

	protected void init(AttributeSet attrs) {
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.GridView);
		try {
			mColumnCount = t.getInteger(R.styleable.GridView_grid_column, 4);//default column is 4
			mAsSquare = t.getBoolean(R.styleable.GridView_grid_as_square, true);//default as square
			mHasBorder = t.getBoolean(R.styleable.GridView_grid_hasBorder, false);
			mDividerVertical = t.getDimension(R.styleable.GridView_grid_divider_vertical, CommonUtil.dip2px(getContext(), 0));
			mDividerHorizontal = t.getDimension(R.styleable.GridView_grid_divider_horizontal, CommonUtil.dip2px(getContext(), 0));
			isFull = t.getBoolean(R.styleable.GridView_grid_isFull, isFull);
			grivate = t.getInt(R.styleable.GridView_grid_grivate, grivate);
		}finally{
			// finally guarantees the TypedArray is recycled even when an attribute read fails.
			t.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    int top = getPaddingTop();
	    //row
	    for(int i=0; i<mWarpLineGroup.size(); i++){
	    	int left = getPaddingLeft();
	    	//line
	    	int div = 0;//剩余宽度
	        WarpLine warpLine = mWarpLineGroup.get(i);
	        // Free space of the row, since lineWidth already counts both paddings and the dividers
	        // between children.
	        div = (getMeasuredWidth() - warpLine.lineWidth);
	        for(int j=0; j<warpLine.lineView.size(); j++){
	            View view = warpLine.lineView.get(j);
	            if (isFull) {
	            	// For example, width 300, no padding, three 80-wide children and no dividers
	            	// give div 60, so each child is widened by 20 to fill the row.
	            	view.layout(left,
	    	        		top,
	    	        		left+view.getMeasuredWidth() + div/warpLine.lineView.size(),
	    	        		top+view.getMeasuredHeight());
	    	        // Adding the float divider makes this compound assignment truncate to int.
	    	        left += view.getMeasuredWidth() + div/warpLine.lineView.size() + mDividerHorizontal;
				}else {
					// Cases 0 and 2 move the row right by all or half of div, with children
					// top-aligned.
					switch (grivate) {
					case 0://右对齐
						//水平居右
						view.layout(left+div,
				        		top,
				        		left+div+view.getMeasuredWidth(),
				        		top+view.getMeasuredHeight()
						);  
						break;
					case 2://居中
						//水平居中
						view.layout(left+div/2,
				        		top,
				        		left+div/2+view.getMeasuredWidth(),
				        		top+view.getMeasuredHeight()
						);  
						break;
					// A child 30 high in a 50-high row is pushed down by 10.
					case 1:
					default:
						//垂直居中
						view.layout(left, 
								(warpLine.height - view.getMeasuredHeight())/2+top,
			    	        		left+view.getMeasuredWidth(),
			    	        		(warpLine.height - view.getMeasuredHeight())/2+top+view.getMeasuredHeight()
							);  
						break;
					}
					left += view.getMeasuredWidth() + mDividerHorizontal;
				}
	        }
	        top += warpLine.height + mDividerVertical;
	    }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	    int childNumber = getChildCount();
	    //测量所有子view
	    measureChildren(widthMeasureSpec,heightMeasureSpec);
	    int width = 0;
	    
	    // AT_MOST sums child widths, inner dividers and padding, then caps at the offered size;
	    // EXACTLY uses the offered size as is.
	    if(widthMode == MeasureSpec.AT_MOST){//wrap_content
	        //計算所有子item的总宽度
	        for(int i=0; i< childNumber; i++){
	        	width += mDividerHorizontal != 0 && i != 0 ? mDividerHorizontal : 0;
	            width += getChildAt(i).getMeasuredWidth();
	        }
	        width += getPaddingLeft() + getPaddingRight();
	        //不超过父控件给的宽度
	        if(width > widthSize){
	            width = widthSize;
	        }
	    }else if(widthMode == MeasureSpec.UNSPECIFIED){
	        //計算所有子item的总宽度
	        for(int i=0; i< childNumber; i++){
	        	width += mDividerHorizontal != 0 && i != 0 ? mDividerHorizontal : 0;
	            width += getChildAt(i).getMeasuredWidth();
	        }
	        width += getPaddingLeft() + getPaddingRight();
	    }else if(widthMode == MeasureSpec.EXACTLY){
	        width = widthSize;
	    }
	    int height = 0;

	    WarpLine warpLine = new WarpLine();
	    // A new list each pass, so onLayout only sees rows from the latest measure.
	    mWarpLineGroup = new ArrayList<WarpLine>();

	    // 记录每一行的宽度
	    for(int i=0; i< childNumber; i++){
	        // A divider is always included in the test, even for the first child of a row, so a
	        // row can wrap slightly earlier than its final lineWidth needs.
	        View view = getChildAt(i);
	        //如果加上当前宽度,>总view宽度,換行
	        if(warpLine.lineWidth + view.getMeasuredWidth() + (mDividerHorizontal != 0  ? mDividerHorizontal : 0) > width){
	            // An oversized child is still placed, alone on a row, instead of being dropped.
	            if(warpLine.lineView.size() == 0){//当前行没有view，直接加进去
	                warpLine.addView(getChildAt(i));
	                mWarpLineGroup.add(warpLine);
	                //新建行
	                warpLine = new WarpLine();
	                continue;
	            }
	            mWarpLineGroup.add(warpLine);
	            //新建行
	            warpLine = new WarpLine();
	            warpLine.addView(getChildAt(i));
	        }else{
	            warpLine.addView(getChildAt(i));
	        }
	    }
	    //如果最后一行有view，加入
	    if (warpLine.lineView.size() > 0 && !mWarpLineGroup.contains(warpLine)) {
	        mWarpLineGroup.add(warpLine);
	    }
	    // Total height is both paddings, each row's tallest child, and a vertical divider between
	    // adjacent rows.
	    height += getPaddingTop() + getPaddingBottom();

	    for(int i=0; i<mWarpLineGroup.size(); i++){
	        height += mDividerVertical != 0 && i != 0 ? mDividerVertical : 0;
	        height += mWarpLineGroup.get(i).height;
	    }

	    if(heightMode == MeasureSpec.AT_MOST){//wrap_content
	        if(height > heightSize){
	            height = heightSize;
	        }
	    }else if(heightMode == MeasureSpec.UNSPECIFIED){
	    }else if(heightMode == MeasureSpec.EXACTLY){
	        height = heightSize;
	    }

	    setMeasuredDimension(width, height);
	}

	/**
	 * 每一行
	 */
	private final class WarpLine {
	    /**
	     * 当前行所有view集合
	     */
	    private List<View> lineView = new ArrayList<View>();
	    /**
	     * 当前行的宽度
	     */
	    private int lineWidth = getPaddingLeft() + getPaddingRight();
	    /**
	     * 当前行最高view的高度
	     */
	    private int height = 0;

	    /**
	     * 添加view到当前行
	     */
	    private void addView(View view){
	        // No divider is added before the first child of a row.
	        if(lineView.size() != 0){
	            lineWidth += mDividerHorizontal;
	        }
	        height = height > view.getMeasuredHeight() ? height : view.getMeasuredHeight();
	        lineWidth += view.getMeasuredWidth();
	        lineView.add(view);
	    }
	}
}
