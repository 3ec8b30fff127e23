package com.ys.material.vo;

/**
 * One file of a material being published: an uploaded image id or a video id.
 */
public class WriteMaterialVo {
    public String accessory_id;
    public String video_id;
}
