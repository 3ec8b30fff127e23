package com.ys.material.entity;

import java.util.List;

/**
 * The review state of one of the user's materials.
 */
public class EXPMaterialReview {
    public String title;
    public String pub_time;
    public String review_status;
    public String review_info;
    public List<EXPMaterialAccessory> accessorys;
}
