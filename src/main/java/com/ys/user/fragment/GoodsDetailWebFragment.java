/*
 * Shows a product's detail page in a TencentWebView: initView reads the EXPGoodsDetail stored
 * under "data" and loads its detailUrl, and onDestroy releases the web view before the fragment
 * itself is torn down.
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

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

/**
 * 商品详情
 */
public class GoodsDetailWebFragment extends CBaseFragment {
    public TencentWebView wv_detail;
    private EXPGoodsDetail goodsDetail;

    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater=inflater;
        return inflater.inflate(R.layout.fragment_item_detail_web, null);
    }
    public static GoodsDetailWebFragment getInstance(EXPGoodsDetail data){
        GoodsDetailWebFragment instance=new GoodsDetailWebFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",data);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initView() {
        goodsDetail= (EXPGoodsDetail) getArguments().getSerializable("data");
        String data = goodsDetail.detailUrl;
        wv_detail= (TencentWebView) findViewById(R.id.wv_detail);
        wv_detail.setFocusable(false);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        wv_detail.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_detail.loadUrl(data);
    }

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onDestroy() {
        // Releases the web view first, then lets the base class finish; wv_detail is assigned only
        // in initView, so that must have run.
        wv_detail.onDestroy();
        super.onDestroy();
    }
}
