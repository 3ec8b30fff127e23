/*
 * Calls a registered listener when a fling brings the list to rest at its top or bottom edge.
 * Every constructor path adds a scroll listener that watches scroll-state changes. From the second
 * change onward, each settling state runs a check that reads the first and last fully visible
 * positions from a linear or staggered-grid layout manager. The listener is optional; without it
 * the checks call nothing.
 */
package core.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;


public class BaseRecyclerView extends RecyclerView {

    private final static String TAG  = "BaseRecyclerView";
    /**
     * Cleared by the first scroll-state change of any kind, so a settling state is acted on only
     * from the second change onward.
     */
    private Boolean firstScroll = true;
    private OnScrollToAndBottomListener onScrollToAndBottomListener;

    public void setOnScrollToAndBottomListener(OnScrollToAndBottomListener onScrollToAndBottomListener) {
        this.onScrollToAndBottomListener = onScrollToAndBottomListener;
    }

    private void init(){
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only settling starts the edge check, so a drag released without momentum never
                // reaches handleScroll.
                if(!firstScroll && newState == RecyclerView.SCROLL_STATE_SETTLING){
                    handleScroll();
                }else{
                    firstScroll = false;
                }
            }

        });

    }


    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    private void handleScroll(){
        if (getChildCount() > 0) {
            MarginLayoutParams mlp = (MarginLayoutParams) getChildAt(0).getLayoutParams();
            // Top of the first child's margin box, measured from the padding edge; 0 means the
            // item sits flush at the top, e.g. top 24, margin 8 and padding 16 give 0.
            int firstChildTop = getChildAt(0).getTop() - mlp.topMargin - getPaddingTop();
            LayoutManager layoutManager = getLayoutManager();
            if(layoutManager == null)
                return;
            if(layoutManager.getItemCount() == 0)
                return;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                // Reaching the top needs both the first item fully visible and its offset at zero.
                if (layoutManager1.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (firstChildTop == 0 && null != onScrollToAndBottomListener) {
                        onScrollToAndBottomListener.scrollTotop();
                    }
                }
                if (layoutManager1.findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    if (null != onScrollToAndBottomListener) {
                        onScrollToAndBottomListener.scrollToBottom();
                    }
                }
            }else if(layoutManager instanceof StaggeredGridLayoutManager){
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                // Only the first span's entry is compared for the top; passing null makes the
                // manager allocate the result array.
                if (layoutManager1.findFirstCompletelyVisibleItemPositions(null)[0] == 0 && null != onScrollToAndBottomListener) {
                        onScrollToAndBottomListener.scrollTotop();

                }
                int[] lastItemPositionArry = layoutManager1.findLastCompletelyVisibleItemPositions(null);
                int lastItemPosition = layoutManager1.getItemCount() - 1;
                // scrollToBottom is called once for every span whose last fully visible position
                // equals the final item, not once per check.
                for (int i = 0, len = lastItemPositionArry.length; i < len; i++) {
                    if (lastItemPositionArry[i] == lastItemPosition && null != onScrollToAndBottomListener) {
                        this.onScrollToAndBottomListener.scrollToBottom();
                    }
                }
            }
        }
    }

    public interface OnScrollToAndBottomListener {
        void scrollTotop();
        void scrollToBottom();
    }

}
