package comm.mike.expandtabview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The popup that drops a tab's menu down under ExpandTabView; a tap outside the menu or on its
 * empty part closes it.
 */
public class TabDropDownPopWindow extends PopupWindow {

    public TabDropDownPopWindow(Context context, LinearLayout contentView, int width, int height, final ExpandTabView tabView) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabView.onPressBack();
            }
        });
    }
}
