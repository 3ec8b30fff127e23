package com.ys.entity;

/**
 * An image in an upload form: the server id once uploaded (empty for a local file), its url or
 * local path, the upload type sent to addPhoto, and whether its delete button is hidden.
 */
public class UpLoadImageBean {
    private String id;
    private String imageUrl;
    private String uploadType;
    private boolean hideDelete;
    private boolean isCompress = true;

    public UpLoadImageBean() {
    }

    public UpLoadImageBean(String id, String imageUrl, boolean hideDelete) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.hideDelete = hideDelete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public boolean getHideDelete() {
        return hideDelete;
    }

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public boolean getIsCompress() {
        return isCompress;
    }
}
