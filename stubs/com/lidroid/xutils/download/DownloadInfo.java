// Stand-in for the xUtils sample's DownloadInfo (not the real library).
package com.lidroid.xutils.download;

import java.io.File;

/** One download: its url, target file, holder, state and percentage done. */
public class DownloadInfo {
    final String url;
    final File file;
    final DownloadHolder holder;
    volatile DownloadState state = DownloadState.WAITING;
    volatile int progress;
    volatile boolean stopped;

    DownloadInfo(String url, File file, DownloadHolder holder) {
        this.url = url;
        this.file = file;
        this.holder = holder;
    }

    public DownloadState getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
