/*
 * Runs a paged material search and shows the results in a two-column grid, with pull-to-refresh,
 * load-more and a time-range filter. Every query goes through initListData, which posts the shared
 * search map and then either replaces or appends results depending on flag. The map holds the
 * current edit-box text, the page number and any chosen stime and etime. The search button, the
 * keyboard search action, a newly delivered intent, the filter menu and pull-to-refresh all
 * restart at page 1 with flag 0, while load-more advances the page and sets flag 1. isFirstLoad
 * selects the full-screen loading view until one request succeeds; after that showProgress decides
 * whether a dialog appears.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.material.adapter.MaterialGridListAdapter;
import com.ys.material.entity.EXPMaterialList;
import com.ys.material.view.MaterialSearchMenu;
import com.ys.util.CUrl;
import com.ys.view.DarkLightLayout;

import comm.mike.expandtabview.ExpandTabView;
import comm.mike.expandtabview.SingleDroupMenu;
import comm.mike.expandtabview.SortItem;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialSearchResultActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    MaterialGridListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.search_edit)
    EditText search_edit;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.expandtab_view)
    ExpandTabView expandTabView;
    @ViewInject(R.id.clear_search_text)
    ImageView clear_search_text;
    /**
     * Time-range dropdown shown inside expandTabView; its selection is written into search.
     */
    MaterialSearchMenu materialSearchMenu;
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Page number sent with each request as currentPage: a fresh search resets it to 1 and
     * load-more increments it.
     */
    private int currentPage = 1;
    /**
     * With 0, the next successful response clears the grid and scrolls to the top before adding
     * items; with 1, the items are appended.
     */
    private int flag = 0;
    /**
     * Set to false when a page comes back empty, or on code -3 while items are still shown. The
     * load-more callback returns it to the refresh layout.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful response. While it is true, requests show the
     * full-screen loading view instead of a dialog.
     */
    private boolean isFirstLoad = true;
    private String keyWord = "";
    /**
     * Request parameters kept across calls, so the stime and etime chosen in the menu stay in
     * force for later keyword searches and pages. keyWord and currentPage are overwritten on every
     * request.
     */
    Map<String, String> search = new HashMap<>();

    /**
     * Decides whether a request after the first shows a progress dialog. The search button,
     * keyboard search and menu set it to true; pull-to-refresh and load-more set it to false
     * because they show their own indicators.
     */
    Boolean showProgress = false;
    /**
     * Dimming overlay over the result list, created lazily by the dropdown callbacks.
     */
    private DarkLightLayout darkLightLayout;

    public static void toActivity(Context context, String keyWord) {
        Intent it = new Intent(context, MaterialSearchResultActivity.class);
        it.putExtra("keyWord", keyWord);
        context.startActivity(it);
    }

    /**
     * Handles a search delivered to this existing instance: the new keyword goes into the edit
     * box, which is what initListData reads, and the list reloads from page 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        keyWord = intent.getStringExtra("keyWord");
        search_edit.setText(keyWord);
        refreshAllData();
    }

    @Override
    protected void setView() {
        // The keyword is only put into the edit box at the end of setView; queries always read the
        // box's current text, not this field.
        keyWord = getIntent().getStringExtra("keyWord");

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAllData();
            }
        });

        adapter = new MaterialGridListAdapter(context, new MaterialGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialList p) {
                MaterialDetailActivity.toActivity(context, p.id);
            }
        });
        // Two vertical columns; item heights may differ between the columns.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // The loading, retry and empty states cover the refresh layout.
        initLoadViewHelper(refreshLayout);

        materialSearchMenu = new MaterialSearchMenu(context);
        List<SortItem> timeItems = new ArrayList<SortItem>();
        // Three time-range choices with ids 0, 1 and 2. The menu reports a selection through
        // getValue, passing a label and a start and end time.
        timeItems.add(SingleDroupMenu.getPo("0", "近一周"));
        timeItems.add(SingleDroupMenu.getPo("1", "近一月"));
        timeItems.add(SingleDroupMenu.getPo("2", "全部"));
        materialSearchMenu.init(timeItems);

        materialSearchMenu.setOnSelectListener(new MaterialSearchMenu.OnSelectListener() {

            @Override
            public void getValue(String showText, String stime, String etime) {
                // Puts the chosen label on the tab and closes the dropdown before reloading.
                expandTabView.setExpandTabViewTitle(materialSearchMenu, showText);
                expandTabView.onPressBack();

                search.put("stime", stime);
                search.put("etime", etime);
                // Same reset as refreshAllData, except that the keyboard is not hidden.
                currentPage = 1;
                flag = 0;
                isHasMore = true;
                showProgress = true;
                initListData();
            }

        });
        mViewArray.clear();
        mViewArray.add(materialSearchMenu);
        ArrayList<String> mTextArray = new ArrayList<String>();
        // Initial label of the single tab that holds the time menu.
        mTextArray.add("全部");
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setOnMenuEventListener(new ExpandTabView.OnMenuEventListener() {
            @Override
            public void onDropdown() {
                // The overlay is built on first use by whichever callback runs first and is then
                // reused by both.
                if (darkLightLayout == null) {
                    darkLightLayout = DarkLightLayout.darkView(listView);
                }
                darkLightLayout.showDark();
            }

            @Override
            public void onDismiss() {
                if (darkLightLayout == null) {
                    darkLightLayout = DarkLightLayout.darkView(listView);
                }
                darkLightLayout.hideDark();
            }
        });
        expandTabView.setSelectColor(0xff000000);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; every other action is just
                // logged.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        Log.e("BALLACK",
                                "IME_ACTION_UNSPECIFIED");
                        break;
                    case EditorInfo.IME_ACTION_NONE:
                        Log.e("BALLACK",
                                "IME_ACTION_NONE");
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        Log.e("BALLACK",
                                "IME_ACTION_GO");
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        Log.e("BALLACK",
                                "IME_ACTION_SEARCH");
                        refreshAllData();
                        hideSoftKeyboard();
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        Log.e("BALLACK",
                                "IME_ACTION_SEND");
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        Log.e("BALLACK",
                                "IME_ACTION_NEXT");
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        Log.e("BALLACK",
                                "IME_ACTION_DONE");
                        break;
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        Log.e("BALLACK",
                                "IME_ACTION_PREVIOUS");
                        break;
                    default:
                        break;
                }
                // Returning true for every action consumes it, so the editor does no default
                // handling for any of them.
                return true;
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box has text.
                if (search_edit.getText().length() > 0) {
                    clear_search_text.setVisibility(View.VISIBLE);
                } else {
                    clear_search_text.setVisibility(View.GONE);
                }
            }
        });
        // The icon starts hidden. The watcher is already registered, so the setText(keyWord) below
        // re-evaluates it and shows the icon when the keyword is not empty.
        clear_search_text.setVisibility(View.GONE);
        clear_search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only empties the box; no query is sent until the user searches again.
                search_edit.setText("");
            }
        });
        // the first search uses the keyword passed in with the intent
        search_edit.setText(keyWord);
    }

    /**
     * Fresh search from page 1 with a progress dialog, after hiding the keyboard.
     */
    private void refreshAllData() {
        hideSoftKeyboard();
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        showProgress = true;
        initListData();
    }

    @Override
    public void initData() {
        // Starts the pull-to-refresh animation; the layout's refresh callback,
        // onBGARefreshLayoutBeginRefreshing, then loads page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getSearchMaterialList;
        // The keyword is read from the box when the request is made, so text edited since the last
        // search also goes out with refreshes and load-more requests.
        search.put("keyWord", search_edit.getText().toString() + "");

        search.put("currentPage", currentPage + "");
        // The first load uses the full-screen loading view. Later loads show a dialog only when
        // showProgress is set, for example from the menu or the search button.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else {
            if (showProgress)
                showProgressDialog("", false);
        }
        HttpUtil.post(search, url, new BaseParser<EXPMaterialList>() {

            @Override
            public void pareserAll(CoreDomain domain, List<EXPMaterialList> list) {
                helper.restore();
                closeProgressDialog();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Example: on pull-to-refresh flag is 0, so the old grid is cleared and scrolled
                // up before page 1 is added. On load-more flag is 1, and page 2's items are added
                // after the existing ones.
                if (flag == 0) {
                    BGARefreshScrollingUtil.scrollToTop(listView);
                    adapter.clear();
                }
                // An empty page marks the end of the results. A later load-more still sends a
                // request but reports no more data to the layout.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Shows the retry view with initListData as its target and stops both indicators.
                // isFirstLoad is not changed here, so a first load that failed keeps using the
                // full-screen loading view on the next try.
                showRetry(msg, "initListData");
                closeProgressDialog();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initListData");
                closeProgressDialog();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {

                // For code -3, a fresh search first empties the grid. If items remain, as after
                // load-more, paging stops and the list stays. Otherwise the empty view is shown
                // with initListData as its target.
                if (domain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }

                } else {
                    // Any other error code just restores the content view and keeps whatever the
                    // grid already shows.
                    helper.restore();
                }
                closeProgressDialog();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 with no dialog, since the layout shows its own
        // refresh header.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        showProgress = false;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request, so a load-more from page 1 requests page 2 with
        // flag 1.
        currentPage++;
        flag = 1;
        showProgress = false;
        initListData();
        // The request has only just been sent, so this returns the isHasMore left by earlier
        // responses, for example false once a previous page came back empty. The request above is
        // sent either way.
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return R.layout.material_search_result_activity;
    }
}
