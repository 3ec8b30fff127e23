/*
 * Shows the paged list of live broadcasts with pull-to-refresh and load-more, and opens a
 * broadcast's main screen when a row is tapped. Refresh and load-more both set currentPage and
 * flag, then call initListData, which requests one page with type 0. The reply callbacks use flag
 * to decide whether to replace or append rows, and on failure they roll currentPage back.
 * isHasMore stops further load-more once a page comes back empty or the server answers with code
 * -3, and pull-to-refresh resets it. The loading overlay is shown only until the first successful
 * reply.
 */
package com.ys.elecLive.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.ys.base.CBaseFragment;
import com.ys.elecLive.activity.ElecLiveMainActivityNew;
import com.ys.elecLive.adapter.ElecLiveListAdapter;
import com.ys.elecLive.entity.ElecLiveList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecLiveIndexListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private int currentPage = 1;
    
    /**
     * The reply callbacks read this value, so it must be set before each initListData call.
     */
    private int flag = 0;//flag 0 刷新  1加载更多 
    
    private ElecLiveListAdapter adapter;

    private boolean isHasMore = true;
    
    private boolean isFirstLoad = true;
    
    public static ElecLiveIndexListFragment getInstance() {
    	ElecLiveIndexListFragment fragment = new ElecLiveIndexListFragment();
    	Bundle b = new Bundle();
    	fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.eleclive_index_list_fragment, container, false);
    	return v;
    }
    
    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout)findViewById(R.id.refreshLayout);
        listView =  (RecyclerView)findViewById(com.muzhi.camerasdk.R.id.listView);

        adapter = new ElecLiveListAdapter(context, new ElecLiveListAdapter.OnClickListener() {
            @Override
            public void onClick(ElecLiveList mgr) {
                ElecLiveMainActivityNew.toActivity(context, mgr.id);
            }


        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
    
    @Override
    public void initData() {
    	// Starts at page 1 as a refresh but leaves isHasMore unchanged, unlike the pull-to-refresh
    	// path.
    	currentPage = 1;
    	flag = 0;
    	initListData();
    }

    protected void initListData(){
    	String url = CUrl.getElecLiveList;
        Map<String, String> map = new HashMap<String, String>();

   	 	map.put("type","0");
   	 	map.put("currentPage", currentPage+"");

        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }
       HttpUtil.get(map, url , new BaseParser<ElecLiveList>() {

            // A server-side error clears the list on a refresh and undoes the page increment on a
            // load-more, so a retry asks for the same page again. Code -3 is taken as the end of
            // the data.
            @Override
            public void pareserError(CoreDomain coreDomain , String	erroMessage) {
            	helper.restore();
            	if (flag == 0) {
					adapter.clear();
				}
                if (flag == 1) {
                	currentPage--;
                }
                if (coreDomain != null && coreDomain.getCode() == -3) {
                	isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                	helper.showEmpty(erroMessage);
				}
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveList> dataList) {
            	// On a refresh the rows are replaced and the list scrolls to the top; on a
            	// load-more they are appended. For example, if page 2 returns 0 rows, isHasMore
            	// becomes false and later load-more attempts are refused.
            	helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(dataList);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                }else {
                    adapter.addAll(dataList);
                }
                if (dataList.size() <= 0) {
                	isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
				}
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
            @Override
            public void pareserNetWorkError(String errorMessage) {
                onListRequestFailed(errorMessage);

            }
            @Override
            public void pareserSystemError(String errorMessage) {
                onListRequestFailed(errorMessage);

            }
        });
    }
    
	/**
	 * Shared handler for network and system failures. Unlike pareserError it keeps the current
	 * rows even on a refresh, and it shows the message as the empty view only when the list has
	 * nothing.
	 */
	private void onListRequestFailed(String errorMessage) {
		helper.restore();
		if (flag == 1) {
			currentPage--;
		}
		if (adapter.getItemCount() == 0) {
			helper.showEmpty(errorMessage);
		}
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		isHasMore = true;
		currentPage = 1;
		flag = 0;
		initListData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the refresh layout not to enter its loading-more state.
		if (!isHasMore) {
			return false;
		}
		// The page number is advanced before the request, so from page 3 this asks for page 4. A
		// failed reply decrements it back to 3.
		currentPage++;
		flag = 1;
		initListData();
		// The request is sent only while more pages may exist.
		return isHasMore;
	}

    @Override
    public void onVisableChange(boolean isVisableToUser) {

    }

}
