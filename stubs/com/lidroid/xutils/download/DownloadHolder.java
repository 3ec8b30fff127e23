// Stand-in for the xUtils sample's DownloadHolder (not the real library).
package com.lidroid.xutils.download;

import com.lidroid.xutils.common.Callback;

import java.io.File;

/** Receives a download's events on the main thread. */
public class DownloadHolder {
    protected DownloadInfo downloadInfo;

    public DownloadHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onLoading(long total, long current) {
    }

    public void onSuccess(File result) {
    }

    public void onError(Throwable ex, boolean isOnCallback) {
    }

    public void onCancelled(Callback.CancelledException cex) {
    }
}
