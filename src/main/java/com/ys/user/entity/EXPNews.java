/*
 * Serializable news item carrying an id, hit count, title variants, source, category, layout type,
 * add and publish Dates plus a text form of the publish time, share text, and URLs.
 */
package com.ys.user.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EXPNews implements Serializable {

    public String id;
    public int hits;
    public String source;
    public String short_title;
    public String shareUrl;
    public Date addTime;
    public Date pubTime;
    public String title;
    public String className;
    public String redirectionId;
    public String layoutType;
    public String photo;
    public String pubTimeDesc;
    public String articleRedirection;
    public String url;
    public String share_title;
    public String share_content;

    /**
     * Starts empty rather than null, so image strings can be appended directly.
     */
    public List<String> images = new ArrayList<>();

}
