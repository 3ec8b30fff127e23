// Stand-in for the CameraSDK photo picker screen (not the real library): there is no gallery here, so it answers cancel.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.os.Bundle;

public class PhotoPickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
