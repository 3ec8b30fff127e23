/*
 * One recognized line of text inside an OCRResult.
 */
package com.ys.live.baiduocr;

public class OCRResultItem {
    public String words;
}
