// Stand-in for the CameraSDK photo picker screen (not the real library): there is no gallery here. It hands back the
// photos a run gives it in the system property "camerasdk.photos" (comma-separated absolute file paths): RESULT_OK with
// the caller's CameraSdkParameterInfo ("extra_camerasdk_parameter") whose image_list holds those paths; unset, it cancels.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

public class PhotoPickActivity extends Activity {
    private static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String photos = System.getProperty("camerasdk.photos", "").trim();
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            CameraSdkParameterInfo info = null;
            if (getIntent().getExtras() != null) {
                info = (CameraSdkParameterInfo) getIntent().getExtras().getSerializable(EXTRA_PARAMETER);
            }
            if (info == null) {
                info = new CameraSdkParameterInfo();
            }
            info.getImage_list().clear();
            for (String path : photos.split(",")) {
                if (!path.trim().isEmpty()) {
                    info.getImage_list().add(path.trim());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_PARAMETER, info);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }
}
