/*
 * Shows a full-width dialog for choosing a city; it passes the chosen name to an OnSelectSuccess
 * listener and then dismisses itself. City names from Area are converted to pinyin, tagged with a
 * capital initial or "#", sorted, and shown in a list. The list's header holds hot-city entries
 * and the located city, and a side letter bar jumps through the list. Tapping the search field
 * swaps the sorted panel for a second list, which is refiltered on each keystroke against both the
 * Chinese name and its pinyin. LocationEvents from EventBus fill in the located city while the
 * dialog is registered, between onStart or onCreate and onStop.
 */
package com.ys.cityselector;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ys.adapter.SortAdapter;
import com.ys.base.CBaseActivity;
import com.ys.event.LocationEvent;
import com.ys.table.Area;
import com.ys.util.LocationUtil;
import com.zxg.common.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectorDialog extends Dialog {
    private ListView sortListView;
    // 汉字转换成拼音的类
    private CharacterParser characterParser;
    /**
     * Full city list, sorted by pinyin in initViews; filterData searches this list.
     */
    private List<SortModel> SourceDateList;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private TextView search_edit;
    private Button cancel_btn;
    private LinearLayout search_ll, sort_ll;
    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    private WindowManager.LayoutParams p;
    private View headView;
    private ViewGroup hot_city;
    private TextView locationCity;

    private ListView searchListView;
    private SortAdapter searchAdapter;
    /**
     * Created empty as the search adapter's list; filterData hands this same list back to the
     * adapter when the query is empty.
     */
    private List<SortModel> searchDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(io.dcloud.H54305372.R.layout.activity_city_selector);
        DisplayMetrics d = new DisplayMetrics();
        WindowManager windowManager = getWindow().getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(d);
        int screenWidth = d.widthPixels;
        int screenHeight = d.heightPixels;
        // Width is set to the measured screen width in pixels and height to MATCH_PARENT, so the
        // dialog fills the screen.
        p = getWindow().getAttributes();
        p.width = screenWidth;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        // The check is needed because onStart registers as well; registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initViews looks views up by id, so it must run after setContentView.
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering on stop releases the dialog from the bus while it is hidden; onStart
        // registers it again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Latest location received; the located-city tap reports a city only once this is non-null.
     */
    protected LocationEvent location;

    @SuppressLint("NewApi")
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            locationCity.setText(event.getCity());
            location = event;
        }
    }

    public CitySelectorDialog(Context context, OnSelectSuccess listener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.listener = listener;
        // The context must be a CBaseActivity; any other context makes this cast throw
        // ClassCastException.
        this.base = (CBaseActivity) context;
    }

    private Context context;
    private OnSelectSuccess listener;
    private CBaseActivity base;

    public interface OnSelectSuccess {
        void onSuccess(String city_name);
    }

    /**
     * The search list has no header view, so position maps straight to a searchAdapter item,
     * unlike the main list.
     */
    private ListView.OnItemClickListener searchItemListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (position != -1) {
                SortModel city = (SortModel) searchAdapter.getItem(position);

                if (listener != null) {
                    listener.onSuccess(city.getName());
                }
                dismiss();
            }
        }
    };

    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        SideBar sideBar = (SideBar) findViewById(io.dcloud.H54305372.R.id.sidrbar);
        dialog = (TextView) findViewById(io.dcloud.H54305372.R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Position 0 of the list is the header, so the first city with adapter index 5
                    // sits at list row 6.
                    sortListView.setSelection(position + 1);//由于我们加了头位置多了一个
                } else if (s.equals("#")) {
                    // "#" with no matching city jumps to the top. Other letters with no match
                    // leave the list where it is.
                    sortListView.setSelection(0);
                }
            }
        });
        sortListView = (ListView) findViewById(io.dcloud.H54305372.R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                if (position > 0) {
                    SortModel city = (SortModel) adapter.getItem(position - 1);//这里需要 -1 来矫正位置

                    if (listener != null) {
                        listener.onSuccess(city.getName());
                    }
                    dismiss();
                }
            }
        });

        sort_ll = (LinearLayout) findViewById(io.dcloud.H54305372.R.id.sort_ll);
        search_ll = (LinearLayout) findViewById(io.dcloud.H54305372.R.id.search_ll);

        searchListView = (ListView) findViewById(io.dcloud.H54305372.R.id.city_search);
        searchListView.setOnItemClickListener(searchItemListener);

        LayoutInflater inflater = LayoutInflater.from(context);
        headView = inflater.inflate(io.dcloud.H54305372.R.layout.listview_head_item, null);
        hot_city = (ViewGroup) headView.findViewById(io.dcloud.H54305372.R.id.hot_city);
        setTextViewListener(hot_city);
        // The header is added before setAdapter below; on older Android versions, adding a header
        // after setAdapter throws.
        sortListView.addHeaderView(headView, null, false);

        locationCity = (TextView) headView.findViewById(io.dcloud.H54305372.R.id.location_city_tv);
        locationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new location request. The listener gets the shown text only
                // after a LocationEvent has arrived, but the dialog dismisses either way.
                LocationUtil.getInstance().start();
                if (listener != null && location != null) {
                    listener.onSuccess(locationCity.getText().toString());
                }
                dismiss();
            }
        });

        // Runs the handler above once during setup, so a location request starts as the dialog
        // opens; the handler's listener check and dismiss() run too.
        locationCity.performClick();
        SourceDateList = filledData(Area.getAllCityNames().toArray(new String[0]));
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(context, SourceDateList);
        sortListView.setAdapter(adapter);

        searchDateList = new ArrayList<SortModel>();
        searchAdapter = new SortAdapter(context, searchDateList);
        searchListView.setAdapter(searchAdapter);

        search_edit = (TextView) findViewById(io.dcloud.H54305372.R.id.search_edit);
        // mClearEditText is assigned further down, but it is read only when the field is clicked,
        // and initViews has finished by then.
        search_edit.setOnClickListener(v -> {
            mClearEditText.requestFocus();
            hideSoftInput(false);
            sort_ll.setVisibility(View.GONE);
            search_ll.setVisibility(View.VISIBLE);
        });

        cancel_btn = (Button) findViewById(io.dcloud.H54305372.R.id.cancel_btn);
        cancel_btn.setOnClickListener(v -> {
            // Clearing the text fires onTextChanged, which calls filterData("") before the search
            // panel is hidden.
            mClearEditText.setText("");
            hideSoftInput(true);
            search_ll.setVisibility(View.GONE);
            sort_ll.setVisibility(View.VISIBLE);
        });

        mClearEditText = (ClearEditText) findViewById(io.dcloud.H54305372.R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setTextViewListener(ViewGroup insideLayout) {
        // Recursing into nested groups makes every TextView at any depth inside the hot-city block
        // act as a city button.
        for (int i = 0; i < insideLayout.getChildCount(); i++) {
            View view = insideLayout.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here dismiss sits inside the listener check, so with no listener the tap
                        // does nothing.
                        if (listener != null) {
                            listener.onSuccess(((TextView) v).getText().toString());
                            dismiss();
                        }
                    }
                });
            } else if (view instanceof ViewGroup) {
                setTextViewListener((ViewGroup) view);
            }
        }
    }

    private TextView dialog;

    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // Only the first pinyin character is used, upper-cased; a name whose pinyin is empty
            // would make substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty query reuses searchDateList instead of the freshly built list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = searchDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A city matches if its Chinese name contains the query anywhere, or if its pinyin
                // starts with the query; both comparisons are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        searchAdapter.updateListView(filterDateList);
    }

    private void hideSoftInput(boolean isHide) {
        // peekDecorView returns null before the window has a decor view, which is why the hide
        // branch checks it.
        View view = getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isHide) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            // The show branch toggles the keyboard rather than forcing it open, so if the keyboard
            // is already up this call hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
