package com.ys.entity;

import core.po.IdEntity;

/**
 * An uploaded file (photo) as the server returns it: its id and its thumbnail urls.
 */
public class ExportAccessory extends IdEntity {
    public String thumbnail;
    public String highthumbnail;
}
