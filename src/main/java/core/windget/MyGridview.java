/*
 * A GridView that sets its height to fit every row, so that it needs no scrolling of its own.
 * After the normal measure, it creates each item view from the adapter, measures it at one
 * column's width with unbounded height, and adds up the tallest item in each row plus vertical
 * spacing and padding. With no adapter, or an empty one, the normal measurement stands.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import core.util.MyLogger;

public class MyGridview extends GridView{


	private String tag="MyGridview";
	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);


	}
	@Override
	public void requestLayout(){
		super.requestLayout();
	}

	public MyGridview(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height=0;

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if(getAdapter()!=null&&getAdapter().getCount()>0){
			int totalcolum=getNumColumns();
			// Rows are rounded up; for example, 7 items in 3 columns make 3 rows.
			int totalRow=(int)Math.ceil((getAdapter().getCount()+0.0)/totalcolum);

			for(int i=0;i<totalRow;i++){
				int rowH=0;
				for(int j=0;j<totalcolum;j++){


					int currentPosition=i*totalcolum+j;
					// The last row may be partial, so the loop stops once the positions run out.
					if(currentPosition>getAdapter().getCount()-1){
						break;
					}

					View childView= getAdapter().getView(currentPosition,null,null);
					MyLogger.d("childView", "" + currentPosition);
					// Each item is measured at widthSize / totalcolum, for example 720 / 3 = 240
					// px.
					int childWidth=MeasureSpec.makeMeasureSpec((int) Math.floor(widthSize/totalcolum), MeasureSpec.EXACTLY);
					ViewGroup.LayoutParams lp = childView.getLayoutParams();

					if (lp == null) {
						lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					childView.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					if(childView.getMeasuredHeight()>rowH){
						rowH=childView.getMeasuredHeight();
					}
					MyLogger.d("childView.getMeasuredHeight()", "" + childView.getMeasuredHeight());

				}
				height+=rowH;



			}
			// Spacing is added for the gaps between rows only. For example, 3 rows of 100 px with
			// 10 px spacing and 8 px top and bottom padding give 300 + 20 + 16 = 336.
			height+=getVerticalSpacing()*(totalRow-1)+getPaddingTop()+getPaddingBottom();
			this.setMeasuredDimension(widthSize, height);

		}
	}


}
