/*
 * Holds one application sent to a store: the applicant's id, name, phone, photo, remark and time,
 * and a status that defaults to 0.
 */
package com.ys.store.entity;

import core.po.IdEntity;

public class EXPStoreApplySrvList extends IdEntity {

    public String applyuser_id;
    public String applyuserName;
    public String applyuserPhone;
    public String userPhoto;
    public String remark;
    public int status=0;
    public String apply_time;

}
