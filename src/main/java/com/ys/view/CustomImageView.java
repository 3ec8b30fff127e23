package com.ys.view;

import android.content.Context;

import core.windget.AutoLoadImageView;

/**
 * An image cell that loads a url and remembers it.
 */
public class CustomImageView extends AutoLoadImageView {
    private String url;

    public CustomImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        this.url = url;
        load(url);
    }

    public String getUrl() {
        return url;
    }
}
