/*
 * Reuses the support FileProvider unchanged under its own class name.
 */
package com.tencent.qcloud.xiaozhibo;

import android.support.v4.content.FileProvider;

public class LiveFileProvider extends FileProvider {
}
