/*
 * Data holder for a compact news item: title variants, source, category, photo, layout and
 * redirection fields, publish time as text, URL, and an integer hit count.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class EXPThinStarNews extends IdEntity {

    public String source;
    public String short_title;
    public String title;
    public String redirectionId;
    public String className;
    public String photo;
    public String layoutType;
    public String articleRedirection;
    public String pubTime;
    public String pubTimeDesc;
    public String url;
    public int hits;

    /**
     * Empty by default, never null on a new instance.
     */
    public List<String> images = new ArrayList<>();

}
