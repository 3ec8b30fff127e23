// Stand-in for the UMeng share image (not the real library).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle;

    /** source: a URL, a File, a Bitmap or a resource id. */
    public UMImage(Context context, Object source) {
    }
}
