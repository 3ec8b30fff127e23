// Stand-in for the CameraSDK photo picker's request/answer (not the real library): the picker settings are not kept.
package com.muzhi.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {
    public int cro_image_width;
    public int cro_image_height;
    private final ArrayList<String> image_list = new ArrayList<String>();

    public void setMax_image(int max_image) {
    }

    public void setSingle_mode(boolean single_mode) {
    }

    public void setCroper_image(boolean croper_image) {
    }

    /** The picked paths. */
    public ArrayList<String> getImage_list() {
        return image_list;
    }
}
