// Stand-in for the BGA refresh layout's scrolling helper (not the real library).
package cn.bingoogolapple.refreshlayout;

import android.support.v7.widget.RecyclerView;

public class BGARefreshScrollingUtil {

    public static boolean isRecyclerViewToTop(RecyclerView recyclerView) {
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }
}
