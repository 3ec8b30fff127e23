/*
 * Shows a non-cancelable percentage dialog while it downloads each accessory's high_url into the
 * app's external directory. onCreate sets the save path and download manager, so startDownLoad
 * must be called after show(). startDownLoad counts a file as finished when it is skipped, or when
 * its download succeeds, fails or is cancelled. Every count calls updateProgress, which closes the
 * dialog once the total reaches 100%. Files that finish are announced to the media scanner.
 */
package com.ys.material.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.download.DownloadHolder;
import com.lidroid.xutils.download.DownloadManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.material.entity.EXPMaterialAccessory;

import core.AppContext;
import core.activity.BaseDialog;
import core.util.CommonUtil;
import core.util.MD5;
import core.util.MyLogger;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.List;

public class MaterDownProgressDialog extends BaseDialog{
    @ViewInject(R.id.progress_tv)
    TextView progress_tv;

    DownloadManager downloadManager;
    /**
     * All callbacks share it as the denominator of the percentage; startDownLoad returns at once
     * when it is null or empty.
     */
    private final List<EXPMaterialAccessory> files;
    private String savePath;

    public MaterDownProgressDialog(Context context,List<EXPMaterialAccessory> files) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.files = files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Because it can't be cancelled, the dialog closes only through the completion paths in
        // the callbacks or in updateProgress.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        savePath = AppContext.getExternalDirectory(getContext());
        downloadManager= DownloadManager.getInstance();
    }

    public void startDownLoad(){
        if(files==null){
            return;
        }

        if(files.size()<=0){
            return;
        }

        // A one-element array lets the anonymous callbacks increment the finished count, which a
        // plain local variable would not allow.
        final int progress[] = {0};
        // Shows 0% before any work starts.
        updateProgress(progress[0] *100/files.size());

        for(EXPMaterialAccessory f:files){
            String url = f.high_url;
            // A URL that is empty or has no dot anywhere counts as finished without a download. If
            // every file is skipped, the count reaches 100% inside this loop and the dialog
            // closes.
            if(CommonUtil.isNullOrEmpty(url) || url.indexOf(".") < 0){
                progress[0]++;
                updateProgress(progress[0] * 100/ files.size());
                continue;
            }
            if(!CommonUtil.isNullOrEmpty(url)){
                if(url.indexOf(".")>= 0) {
                    // The extension runs from the last dot of the path's final segment, for
                    // example ".jpg", and is empty when that segment has no dot. The file name is
                    // the URL's MD5 plus that extension, so the same URL always maps to the same
                    // file.
                    String urlPath = Uri.parse(url).getPath();
                    String lastSegment = urlPath == null ? "" : urlPath.substring(urlPath.lastIndexOf('/') + 1);
                    String endmark = lastSegment.lastIndexOf(".") >= 0 ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
                    String fileName = MD5.digest(url) + endmark;
                    try {
                        downloadManager.startDownload(url, fileName, savePath, true, false, new DownloadHolder(null) {
                            @Override
                            public void onWaiting() {

                            }

                            @Override
                            public void onStarted() {

                            }

                            @Override
                            public void onLoading(long total, long current) {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Broadcasts a media scan for the saved file so media apps can
                                // list it.
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(file);
                                mediaScanIntent.setData(contentUri);
                                getContext().sendBroadcast(mediaScanIntent);

                                progress[0]++;
                                // Integer division rounds down: with 3 files, one done shows 33%
                                // and two show 66%; only the last reaches 100%.
                                updateProgress(progress[0] * 100/ files.size());
                                if(progress[0]>=files.size()){
                                    showToastMsg("下载完成");
                                    MaterDownProgressDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e, boolean isOnCallback) {
                                // A failed download still counts as finished, so the count can
                                // still reach the total.
                                MyLogger.d("ee",e.getMessage());
                                progress[0]++;
                                updateProgress(progress[0] * 100/ files.size());
                                if(progress[0]>=files.size()){
                                    showToastMsg("下载完成");
                                    MaterDownProgressDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                MyLogger.d("ee",cex.getMessage());
                                // A cancellation is counted the same way as a failure.
                                progress[0]++;
                                updateProgress(progress[0] * 100/ files.size());
                                if(progress[0]>=files.size()){
                                    showToastMsg("下载完成");
                                    MaterDownProgressDialog.this.dismiss();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If starting a download throws, the dialog closes, but the loop still
                        // goes on to the remaining files.
                        e.printStackTrace();
                        MaterDownProgressDialog.this.dismiss();
                    }
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mater_down_progress_dialog;
    }

    public void updateProgress(int progress){
        progress_tv.setText(progress+"%");
        // Reaching 100% closes the dialog here as well, so it also closes when every file was
        // skipped.
        if(progress>=100){
            MaterDownProgressDialog.this.dismiss();
            showToastMsg("同步数据成功");
        }
    }
}
