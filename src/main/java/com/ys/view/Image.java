package com.ys.view;

/**
 * An image of a nine-grid: its url (the size is not kept).
 */
public class Image {
    private String url;

    public Image(String url, int width, int height) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
