/*
 * Data holder for a learning news item, carrying title variants, source, category name, share and
 * article URLs, publish time as text, and hit counts kept as strings.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class EXPLearningNews extends IdEntity {

    public String hits_str;
    public String source;
    public String short_title;
    public String shareUrl;
    public String title;
    public String className;
    public String redirectionId;
    public String layoutType;
    public String photo;
    public String pubTime;
    public String pubTimeDesc;
    public String articleRedirection;
    public String url;
    public String hits;

    /**
     * Starts as an empty list, so callers can add images without a null check.
     */
    public List<String> images = new ArrayList<>();

}
