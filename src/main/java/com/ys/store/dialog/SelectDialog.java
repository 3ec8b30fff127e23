/*
 * Centred single-choice dialog that lists EntityBase items by name in a grid, marks one as chosen
 * and passes it to OnSelectSuccess on confirm. Selection is keyed by name: selectTitle holds the
 * chosen name. Each bind that meets an item with that name marks it and stores it in selectData,
 * so a name given to the constructor preselects its item once that row is bound. A row click
 * updates both fields and rebinds all rows, so the check mark moves to the matching name.
 */
package com.ys.store.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.table.EntityBase;

import core.activity.BaseDialog;
import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.List;

public class SelectDialog extends BaseDialog {
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.cancle_btn)
    TextView cancle_btn;
    @ViewInject(R.id.confirm_btn)
    TextView confirm_btn;
    @ViewInject(cn.udesk.R.id.message)
    ExGridView message;
    private OnSelectSuccess listener;
    private String selectTitle, title;
    /**
     * Chosen item. It is null until a row is clicked or a row whose name equals selectTitle is
     * bound.
     */
    EntityBase selectData;
    private List<EntityBase> datas;

    /**
     * selectTitle may be null, in which case no row starts marked.
     */
    public SelectDialog(Context context, String title, List data, String selectTitle, OnSelectSuccess listener) {
        super(context, -1, -1);
        this.datas = data;
        this.listener = listener;
        this.selectTitle = selectTitle;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        initView();
    }

    private Adapter adapter;

    private void initView() {
        // The click callback receives the row's tag, set in setData, and refreshes every row so
        // the mark follows the new choice.
        adapter = new Adapter(getContext(), datas, new OnClickListener() {
            @Override
            public void onClick(EntityBase tag) {
                selectTitle = tag.getName();
                selectData = tag;
                adapter.notifyDataSetChanged();
            }
        });
        message.setAdapter(adapter);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, confirm just closes the dialog without calling the
                // listener.
                if (listener != null && selectData != null) {
                    listener.succress(selectData);
                }
                dismiss();
            }
        });
        // Appending "" turns a null title into the text "null" instead of passing null.
        head_title.setText(title + "");
    }

    class Adapter extends ArrayWapperRecycleAdapter<EntityBase> {
        private OnClickListener onClickListener;

        public Adapter(Context context, List<EntityBase> data, OnClickListener onClickListener) {
            super(context, data);
            this.onClickListener = onClickListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyViewHolderDefault) holder).setData(position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_list, parent, false);
            return new MyViewHolderDefault(view);
        }


        public class MyViewHolderDefault extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tvTitle)
            TextView tvTitle;
            @ViewInject(R.id.image_select)
            ImageView image_select;

            public MyViewHolderDefault(View v) {
                super(v);
                x.view().inject(this, itemView);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose tag is not set yet ignore clicks.
                        if (v.getTag() != null && onClickListener != null) {
                            onClickListener.onClick((EntityBase) v.getTag());
                        }
                    }
                });
            }

            /**
             * Binding has a side effect: a matching name overwrites selectData. With selectTitle
             * "B" and items A, B, C, row B shows the mark and selectData becomes B. With duplicate
             * names, the last matching row bound wins.
             */
            public void setData(int position) {
                EntityBase data = getItem(position);
                itemView.setTag(data);
                tvTitle.setText(data.getName() + "");
                if (data.getName().equals(selectTitle)) {
                    selectData = data;
                    image_select.setVisibility(View.VISIBLE);
                } else {
                    image_select.setVisibility(View.INVISIBLE);

                }
            }


        }
    }


    public interface OnSelectSuccess {
        void succress(EntityBase entityBase);
    }

    public interface OnClickListener {
        void onClick(EntityBase tag);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.customer_dialog_list_layout;
    }
}
