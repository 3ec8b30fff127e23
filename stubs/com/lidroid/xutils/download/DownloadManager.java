// Stand-in for the xUtils sample's DownloadManager (not the real library): HttpURLConnection on a thread.
package com.lidroid.xutils.download;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.DbException;
import com.lidroid.xutils.ex.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads each url to savePath (a directory, or the file's own path when it ends with fileName)
 * on its own thread; the holder hears of it on the main thread. The records live in memory.
 */
public final class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final List<DownloadInfo> infos = new CopyOnWriteArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public DownloadInfo getDownloadInfo(String fileName, String savePath) {
        File file = target(fileName, savePath);
        for (DownloadInfo info : infos) {
            if (info.file.equals(file)) {
                return info;
            }
        }
        return null;
    }

    /** Starts afresh; a download to the same file is removed first. */
    public void startDownload(String url, String fileName, String savePath, boolean autoResume, boolean autoRename,
                              final DownloadHolder holder) throws DbException {
        // autoResume and autoRename are ignored in this stub, so the file is always written again
        // from its first byte; the xUtils sample passes both on to its download request.
        DownloadInfo old = getDownloadInfo(fileName, savePath);
        if (old != null) {
            removeDownload(old);
        }
        final DownloadInfo info = new DownloadInfo(url, target(fileName, savePath), holder);
        infos.add(info);
        post(holder::onWaiting);
        new Thread(() -> run(info)).start();
    }

    public void stopDownload(DownloadInfo info) {
        if (info.state == DownloadState.WAITING || info.state == DownloadState.STARTED) {
            info.stopped = true;
            info.state = DownloadState.STOPPED;
        }
    }

    public void removeDownload(String url) throws DbException {
        for (DownloadInfo info : infos) {
            if (info.url.equals(url)) {
                removeDownload(info);
            }
        }
    }

    /**
     * Unlike the xUtils sample, which also deletes the download's record from its database, this
     * stub only stops the download and drops it from the in-memory list, so DbException is never
     * thrown here.
     */
    public void removeDownload(DownloadInfo info) throws DbException {
        stopDownload(info);
        infos.remove(info);
    }

    private void run(final DownloadInfo info) {
        final DownloadHolder holder = info.holder;
        try {
            if (info.stopped) {
                throw new Callback.CancelledException("stopped");
            }
            info.state = DownloadState.STARTED;
            post(holder::onStarted);
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, connection.getResponseMessage(), null);
            }
            final long total = connection.getContentLengthLong();
            long current = 0;
            info.file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(info.file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (info.stopped) {
                        throw new Callback.CancelledException("stopped");
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    if (progress != info.progress) {
                        info.progress = progress;
                        final long loaded = current;
                        post(() -> holder.onLoading(total, loaded));
                    }
                }
            }
            info.progress = 100;
            info.state = DownloadState.FINISHED;
            post(() -> holder.onSuccess(info.file));
        } catch (final Callback.CancelledException e) {
            info.state = DownloadState.STOPPED;
            post(() -> holder.onCancelled(e));
        } catch (final Throwable e) {
            info.state = DownloadState.ERROR;
            post(() -> holder.onError(e, false));
        }
    }

    private static File target(String fileName, String savePath) {
        return savePath.endsWith(fileName) ? new File(savePath) : new File(savePath, fileName);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
