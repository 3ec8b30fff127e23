/*
 * Serializable holder for a qualification's id, title and attachment id.
 */
package com.ys.store.entity;

import java.io.Serializable;

public class QualitiesVo implements Serializable {
    public String title;
    public String id;
    public String accessory_id;
}
