/*
 * Circular progress button that downloads one URL through a DownloadManager supplied by the caller
 * into the app's external directory. setDownloadManager binds the manager and the URL, hides the
 * view when the URL is empty or has no dot, and otherwise restores the status and progress from
 * any existing download record. A click looks that record up and shows a toast if the download is
 * finished, stops it if it is started, and starts it in every other case. The callbacks passed in
 * startDownload then drive the progress bar. setDownloadManager has to run before clicks,
 * stopDownload or cancleDownload, because all of them use the manager field.
 */
package com.ys.user.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.download.DownloadHolder;
import com.lidroid.xutils.download.DownloadInfo;
import com.lidroid.xutils.download.DownloadManager;
import com.lidroid.xutils.download.DownloadState;
import com.lidroid.xutils.ex.DbException;
import com.ys.view.CircleProgressBar;

import core.AppContext;
import core.util.CommonUtil;
import core.util.MD5;
import core.util.MyLogger;

import io.dcloud.H54305372.R;

import java.io.File;

/**
 * Circular download button bound to a single URL. The local file name is the MD5 of the URL plus
 * the URL's suffix from its last dot, or nothing when that suffix holds a slash. The same name is
 * rebuilt for every lookup, start, stop and
 * remove, so all of them have to agree.
 */
public class DownLoadProgressView extends LinearLayout {
    CircleProgressBar cpb_download;
    DownloadManager downloadManager;
    /**
     * This stays empty until setDownloadManager runs, so clicks before then only reset the bar.
     */
    String down_url = "";
    /**
     * Resolved once at construction and resolved again in startDownload if it is still empty.
     */
    String savePath = "";

    public DownLoadProgressView(Context context) {
        this(context, null);
    }

    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.download_progress_view, this);
        this.cpb_download = (CircleProgressBar) findViewById(R.id.cpb_download);
        this.savePath = AppContext.getExternalDirectory(getContext());
        this.cpb_download.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CommonUtil.isNullOrEmpty(DownLoadProgressView.this.down_url)) {
                    DownLoadProgressView.this.cpb_download.setProgress(0);
                    DownLoadProgressView.this.cpb_download.setStatue(0);
                } else if (DownLoadProgressView.this.down_url.indexOf(".") < 0) {
                    DownLoadProgressView.this.cpb_download.setProgress(0);
                    DownLoadProgressView.this.cpb_download.setStatue(0);
                } else {
                    String fileName = MD5.digest(DownLoadProgressView.this.down_url) + suffixOf(DownLoadProgressView.this.down_url);
                    // Records are keyed by the generated file name together with the save
                    // directory.
                    DownloadInfo downloadInfo = DownLoadProgressView.this.downloadManager.getDownloadInfo(fileName, DownLoadProgressView.this.savePath);
                    if (downloadInfo != null) {
                        if (downloadInfo.getState() == DownloadState.FINISHED) {
                            CommonUtil.showToast(DownLoadProgressView.this.getContext(), "您已经下载完成");
                        } else if (downloadInfo.getState() == DownloadState.STARTED) {
                            DownLoadProgressView.this.stopDownload();
                        } else {
                            DownLoadProgressView.this.startDownload();
                        }
                    } else {
                        DownLoadProgressView.this.startDownload();
                    }
                }
            }
        });
    }

    public void setDownloadManager(DownloadManager manager, String url) {
        this.downloadManager = manager;
        this.down_url = url;
        if (CommonUtil.isNullOrEmpty(url)) {
            this.cpb_download.setProgress(0);
            this.cpb_download.setStatue(0);
            // INVISIBLE keeps the view's space in the layout while hiding the button.
            setVisibility(INVISIBLE);
        } else if (url.indexOf(".") < 0) {
            this.cpb_download.setProgress(0);
            this.cpb_download.setStatue(0);
            setVisibility(INVISIBLE);
        } else {
            // With a null manager the view is still shown, but the status and progress are left as
            // they were.
            if (this.downloadManager != null) {
                DownloadInfo downloadInfo = this.downloadManager.getDownloadInfo(MD5.digest(url) + suffixOf(url), this.savePath);
                if (downloadInfo != null) {
                    // map the download state value to the progress bar status
                    switch (downloadInfo.getState().value()) {
                        // State value 1 maps to bar status 2 (the status onStarted sets), 2 maps
                        // to 3 (the status onSuccess sets), 3 maps to 1 (used nowhere else in this
                        // class), and any other value maps to 0 (the status for waiting, errors
                        // and cancel).
                        case 1:
                            this.cpb_download.setStatue(2);
                            break;
                        case 2:
                            this.cpb_download.setStatue(3);
                            break;
                        case 3:
                            this.cpb_download.setStatue(1);
                            break;
                        default:
                            this.cpb_download.setStatue(0);
                            break;
                    }
                    this.cpb_download.setProgress(downloadInfo.getProgress());
                }
            }
            setVisibility(VISIBLE);
        }
    }

    private static String suffixOf(String url) {
        String suffix = url.substring(url.lastIndexOf("."));
        return suffix.indexOf("/") < 0 ? suffix : "";
    }

    /**
     * Rebuilds the same file name as every other lookup and does nothing when no record exists.
     */
    public void stopDownload() {
        DownloadInfo downloadInfo = this.downloadManager.getDownloadInfo(MD5.digest(this.down_url) + suffixOf(this.down_url), this.savePath);
        if (downloadInfo != null) {
            this.downloadManager.stopDownload(downloadInfo);
        }
    }

    /**
     * Removes the record through the manager; a DbException is printed and swallowed, so callers
     * get no failure signal.
     */
    public void cancleDownload() {
        try {
            DownloadInfo downloadInfo = this.downloadManager.getDownloadInfo(MD5.digest(this.down_url) + suffixOf(this.down_url), this.savePath);
            if (downloadInfo != null) {
                this.downloadManager.removeDownload(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void startDownload() {
        // The progress is reset before the URL checks, so even a rejected start clears the bar.
        this.cpb_download.setProgress(0);
        if (CommonUtil.isNullOrEmpty(this.down_url)) {
            return;
        }
        if (this.down_url.indexOf(".") < 0) {
            return;
        }
        // Makes sure the external storage root exists before the download is queued; mkdir creates
        // only that single level.
        File f = new File(Environment.getExternalStorageDirectory().getPath());
        if (!f.exists()) {
            f.mkdir();
        }
        String fileName = MD5.digest(this.down_url) + suffixOf(this.down_url);
        if (CommonUtil.isNullOrEmpty(this.savePath)) {
            this.savePath = AppContext.getExternalDirectory(getContext());
        }
        try {
            this.downloadManager.startDownload(this.down_url, fileName, this.savePath, true, false, new DownloadHolder((DownloadInfo) null) {
                public void onWaiting() {
                    DownLoadProgressView.this.cpb_download.setStatue(0);
                }

                public void onStarted() {
                    DownLoadProgressView.this.cpb_download.setStatue(2);
                }

                public void onLoading(long total, long current) {
                    // The multiplication is done in long before dividing, so large sizes do not
                    // overflow; for example, current 512 of total 2048 gives 100*512/2048 = 25.
                    DownLoadProgressView.this.cpb_download.setProgress((int) ((100 * current) / total));
                }

                public void onSuccess(File result) {
                    DownLoadProgressView.this.cpb_download.setProgress(100);
                    DownLoadProgressView.this.cpb_download.setStatue(3);
                    CommonUtil.showToast(DownLoadProgressView.this.getContext(), "已经下载完成");
                    // Asks the media scanner to index the finished file, so media apps can see it.
                    Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    i.setData(Uri.fromFile(result));
                    DownLoadProgressView.this.getContext().sendBroadcast(i);
                }

                // The exception message is both logged and shown to the user, and the bar returns
                // to status 0 so the next click starts the download again.
                public void onError(Throwable ex, boolean isOnCallback) {
                    MyLogger.d("ee", ex.getMessage());
                    CommonUtil.showToast(DownLoadProgressView.this.getContext(), ex.getMessage());
                    DownLoadProgressView.this.cpb_download.setStatue(0);
                }

                public void onCancelled(Callback.CancelledException cex) {
                    MyLogger.d("ee", cex.getMessage());
                    DownLoadProgressView.this.cpb_download.setStatue(0);
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
