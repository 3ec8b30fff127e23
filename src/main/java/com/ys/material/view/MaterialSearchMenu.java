/*
 * A filter panel for choosing a date range. It has a grid of preset SortItems, two date-picker
 * fields and a confirm button, and each choice is reported to OnSelectListener as a title with
 * begin and end strings. init must run before the panel is used; it inflates the layout and wires
 * every listener. Until then the adapter is null, and selectByTitle does nothing. All dates are
 * sent in the yyyy-MM-dd HH:mm:ss format.
 */
package com.ys.material.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.slimming.dialog.SelectDateDialog;

import comm.mike.expandtabview.SortItem;
import comm.mike.expandtabview.ViewBaseAction;
import comm.mike.expandtabview.adapter.TextAdapter;

import core.util.DateUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MaterialSearchMenu extends LinearLayout implements ViewBaseAction {
    private ExGridView mListView;

    // 记录选择的条目
    private String showText = "item1";

    public String getShowText() {
        return showText;
    }

    OnSelectListener mOnSelectListener;
    private TextAdapter adapter;
    TextView time_begin;
    TextView time_end;
    View btn_commplete;

    /**
     * Shared format for every begin and end string sent to the listener.
     */
    SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MaterialSearchMenu(Context context) {
        this(context, null);
    }

    public MaterialSearchMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the panel from the given presets. The constructors inflate nothing, so this must be
     * called before the panel is shown.
     */
    public void init(List<SortItem> sortItems) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.material_search_menu,
                this, true);

        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        mListView = (ExGridView) findViewById(R.id.gridview);
        time_begin = (TextView) findViewById(R.id.time_begin);
        time_end = (TextView) findViewById(R.id.time_end);
        btn_commplete = findViewById(R.id.btn_commplete);
        adapter = new TextAdapter(getContext(), sortItems);
        mListView.setAdapter(adapter);


        adapter.setListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SortItem po) {
                // Without a listener, a grid tap neither highlights the item nor reports anything.
                if (mOnSelectListener != null) {
                    String begin = "";
                    String end = "";
                    // Preset id "0" sends a range from now minus 7 days to now, and id "1" from
                    // now minus 31 days to now. Any other id, including "2", sends empty begin and
                    // end strings.
                    if (po.getId().equals("0")) {
                        begin =formate.format( DateUtil.addDay(new Date(), -7));
                        end = formate.format(new Date());
                    } else if (po.getId().equals("1")) {
                        begin = formate.format(DateUtil.addDay(new Date(), -31));
                        end = formate.format(new Date());
                    } else if (po.getId().equals("2")) {
                    }
                    adapter.setSelectedText(po.getName());
                    mOnSelectListener.getValue(po.getName(), begin, end);
                }

            }
        });
        time_begin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the Calendar stored in the field's tag, which is null before
                // the first pick. The chosen Calendar is written back to the tag, which is where
                // the confirm button reads it.
                new SelectDateDialog(getContext(), (Calendar) time_begin.getTag(), new SelectDateDialog.OnselectListener() {
                    @Override
                    public void commplete(String text, Calendar data) {

                        time_begin.setTag(data);
                        time_begin.setText(text);
                    }
                }).show();
            }
        });
        time_end.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectDateDialog(getContext(), (Calendar) time_end.getTag(), new SelectDateDialog.OnselectListener() {
                    @Override
                    public void commplete(String text, Calendar data) {

                        time_end.setTag(data);
                        time_end.setText(text);
                    }
                }).show();
            }
        });
        btn_commplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectListener != null) {

                    // Each side is formatted from its tag's Calendar. A side that was never picked
                    // is sent as an empty string, and the title is always the fixed custom label.
                    String begin =  time_begin.getTag()!=null?formate.format(((Calendar) time_begin.getTag()).getTime()):"";
                    String end = time_end.getTag()!=null?formate.format(((Calendar) time_end.getTag()).getTime()):"";
                    mOnSelectListener.getValue("自定义", begin, end);
                }
            }
        });
    }

    /**
     * Finds the first preset whose name equals title. Only when a listener is set does it record
     * showText, highlight the preset and report it with empty dates. The loop stops at the first
     * match either way, and an unknown title changes nothing.
     */
    public void selectByTitle(String title) {

        if (adapter != null) {
            if (adapter.getmObjects().size() > 0) {
                for (SortItem po :
                        adapter.getmObjects()) {
                    if (po.getName().equals(title)) {
                        if (mOnSelectListener != null) {
                            showText = po.getName();
                            adapter.setSelectedText(title);
                            mOnSelectListener.getValue(po.getName(), "", "");
                        }
                        break;
                    }
                }
            }


        }

    }

    /**
     * hide and show are empty ViewBaseAction callbacks.
     */
    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }


    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * Builds a preset entry. The id chooses the date range in the grid click handler, and the name
     * is the reported title.
     */
    public static SortItem getPo(String id, String title) {
        SortItem po = new SortItem();
        po.setId(id);
        po.setName(title);
        return po;
    }

    public interface OnSelectListener {
        public void getValue(String title, String begin, String end);
    }

}
