// Stand-in for the xUtils sample's DownloadState (not the real library).
package com.lidroid.xutils.download;

public enum DownloadState {
    WAITING, STARTED, FINISHED, STOPPED, ERROR;

    /** 0 waiting, 1 started, 2 finished, 3 stopped, 4 error. */
    public int value() {
        return ordinal();
    }
}
