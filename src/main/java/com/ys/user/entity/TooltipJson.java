package com.ys.user.entity;

/**
 * The launch popup: its image and what a tap opens (a web page or a server module).
 */
public class TooltipJson {
    public String title;
    public String photo_url;
    public String link_url;
    public String emAppMenuType;
    public String model_name;
    public String model_redirect;
    public String share_title;
    public String share_content;
    public String shareUrl;
}
