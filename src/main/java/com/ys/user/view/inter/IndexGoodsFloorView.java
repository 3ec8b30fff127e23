/*
 * Contract for a view that loads one goods category's floor and reports back through a callback
 * once that load finishes.
 */
package com.ys.user.view.inter;

import com.ys.user.entity.EXPGoodsClassList;

public interface IndexGoodsFloorView {
    void loadData(EXPGoodsClassList tag, OnLoadCommplete onLoadCommplete);

    interface OnLoadCommplete {
        void commplete();
    }
}
