/*
 * Holds one store display image: its image id, URL and sequence number.
 */
package com.ys.store.entity;

import core.po.IdEntity;

public class EXPStoreDisplayInfo extends IdEntity {
    public String imageId;
    public String imageUrl;
    public int sequence;
}
