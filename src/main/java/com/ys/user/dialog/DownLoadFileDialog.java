/*
 * Downloads one file into the app cache directory while a centred, non-cancellable dialog shows
 * its progress. show() opens the dialog, whose onCreate on first display gets the DownloadManager
 * and the content layout; it then builds a DownLoadView for the URL, starts it and adds it to the
 * layout. The view's holder updates the bar and texts while loading and closes the dialog on
 * success, error or cancel; on success the listener then gets the file. dismiss() cancels every
 * download view the dialog started, and the back key asks for confirmation first.
 */
package com.ys.user.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.download.DownloadHolder;
import com.lidroid.xutils.download.DownloadManager;
import com.lidroid.xutils.ex.DbException;

import core.AppContext;
import core.activity.BaseDialog;
import core.util.CommonUtil;
import core.util.MyLogger;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//通过APP下载文件对话框
public class DownLoadFileDialog extends BaseDialog implements View.OnClickListener {

    TextView info_text;
    LinearLayout content_lay;
    DownloadManager downloadManager;
    WindowManager.LayoutParams p;
    private String fileUrl;
    private String title;
    private DownloadCommpleteListener listener;
    private List<DownLoadView> lsDownLoadView = new ArrayList<DownLoadView>();


    public DownLoadFileDialog(Context context, String title, String fileUrl, DownloadCommpleteListener listener) {
        super(context, 0.45, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.fileUrl = fileUrl;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        downloadManager = DownloadManager.getInstance();
        initView();
    }


    @Override
    public void show() {
        //开始下载
        super.show();

        //从地址截取文件名
        String name = fileUrl.substring(fileUrl.lastIndexOf("/"));
        // The name keeps the slash because substring starts at lastIndexOf("/"): for
        // ".../files/app.apk" it is "/app.apk", and the path built in download() then has two
        // slashes in a row.
        DownLoadView downLoadView = new DownLoadView(getContext(), fileUrl, name);
        // Each show() appends another view here, and dismiss() cancels all of them.
        lsDownLoadView.add(downLoadView);
        downLoadView.download();
        content_lay.addView(downLoadView);


    }


    private void initView() {
        info_text = (TextView) findViewById(R.id.info_text);
        content_lay = (LinearLayout) findViewById(R.id.content_lay);
        info_text.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void dismiss() {
        // Closes the window first, then removes each download from the manager; cancle() handles
        // DbException itself, and any other exception ends the loop and is only printed.
        super.dismiss();
        try {

            for (DownLoadView down : lsDownLoadView) {
                down.cancle();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击后返回监听，判断是否停止下载
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed either way: "是" closes the prompt and this dialog, which cancels
            // the downloads, while "否" closes only the prompt and the download goes on.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("是否停止下载?");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    DownLoadFileDialog.this.dismiss();


                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            builder.create().show();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        //下载文件界面
        return R.layout.talk_download_file_dialog;
    }


    public interface DownloadCommpleteListener {//下载监听
        void commplete(File file);
    }


    public class DownLoadView extends LinearLayout {


        ProgressBar stripedExample;
        TextView down_percent, downlaod_progress;
        private String url, fileName;
        /**
         * Every end state, whether success, error or cancel, calls the outer dialog's dismiss(),
         * which also removes this download from the manager.
         */
        private DownloadHolder downloadHoldel = new DownloadHolder(null) {

            @Override
            public void onLoading(long total, long current) {
                // With 5 MB of 20 MB loaded, progress is 25. A zero or unknown total shows
                // progress 0.
                int progress = total > 0 ? (int) (100 * current / total) : 0;
                stripedExample.setProgress(progress);
                down_percent.setText(progress + "%");
                // Sizes are whole megabytes by integer division: 5,500,000 bytes is 5,371 KB and
                // then 5 MB, so anything under 1 MB shows as 0MB.
                downlaod_progress.setText((current / 1024 / 1024) + "MB" + "/" + total / 1024 / 1024 + "MB");

            }

            @Override
            public void onSuccess(final File file) {
                // The dialog is dismissed before the listener runs, so it is already closed when
                // commplete receives the file.
                dismiss();
                if (listener != null) {
                    listener.commplete(file);
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                MyLogger.d("ee", e.getMessage());
                CommonUtil.showToast(getContext(), "下载更新失败，请重试");
                dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                MyLogger.d("ee", e.getMessage());
                CommonUtil.showToast(getContext(), "更新已取消");
                dismiss();
            }
        };

        public DownLoadView(Context context, String urls, String fileName) {
            super(context);
            this.url = urls;
            this.fileName = fileName;
            init(context);
        }

        private void init(Context con) {
            LayoutInflater.from(con).inflate(R.layout.talk_download_file_view, this);
            stripedExample = (ProgressBar) findViewById(R.id.example_progress_striped);
            down_percent = (TextView) findViewById(R.id.down_percent);
            downlaod_progress = (TextView) findViewById(R.id.downlaod_progress);
        }

        public void cancle() {
            try {
                // Removes the download by URL, the same key given to startDownload; a DbException
                // is only printed.
                downloadManager.removeDownload(url);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        public void download() {
            String filePtah = AppContext.getCacheDirPath() + "/" + fileName;
            File f = new File(filePtah);
            // Any earlier file with this name is deleted first, so it does not stay at the target
            // path.
            if (f.exists()) {
                f.delete();
            }
            // Zeros are shown until the first onLoading call fills in real values.
            down_percent.setText("0%");
            downlaod_progress.setText("0MB/0MB");
            try {
                downloadManager.startDownload(url, fileName, filePtah, true, false, downloadHoldel);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }


    }


}
