/*
 * Shows the goods' detail web page. It reads the EXPGoodsDetail passed under "data" by getInstance
 * and loads its detailUrl into an ItemWebView, cache first. The web view is destroyed along with
 * the fragment.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.ys.base.CBaseFragment;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.view.ItemWebView;

import io.dcloud.H54305372.R;

public class GoodsInfoWebFragment extends CBaseFragment {
    private LayoutInflater inflater;
    // 控件信息
    public  ItemWebView wv_detail ;
    EXPGoodsDetail goodsDetail;
    public static GoodsInfoWebFragment getInstance(EXPGoodsDetail mGoodsDetail){
        GoodsInfoWebFragment goodsInfoWebFragment = new GoodsInfoWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",mGoodsDetail);
        goodsInfoWebFragment.setArguments(bundle);
        return goodsInfoWebFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflates with a null root, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_item_info_web,null);

        return view;
    }

    @Override
    protected void initView() {
        goodsDetail = (EXPGoodsDetail) getArguments().getSerializable("data");
        String detailUrl = goodsDetail.detailUrl;
        wv_detail = (ItemWebView) findViewById(R.id.wv_detail);
        wv_detail.setFocusable(false);
        // Uses any cached copy of the page, even an expired one, and goes to the network only when
        // nothing is cached.
        wv_detail.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_detail.loadUrl(detailUrl);
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    @Override
    public void onDestroy() {
        // Destroys the web view before the base class tears down. This line requires initView to
        // have run, since wv_detail is assigned there.
        wv_detail.destroy();
        super.onDestroy();
    }
}
