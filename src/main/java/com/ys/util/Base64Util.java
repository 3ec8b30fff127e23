package com.ys.util;

import android.util.Base64;

/**
 * Base64 text of bytes, without line breaks (as the OCR request wants the image).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
