/*
 * Result handed to the OCR listener: a line count, the recognized lines and a log id.
 */
package com.ys.live.baiduocr;

import java.util.List;

public class OCRResult {
    public int words_result_num;
    public List<OCRResultItem> words_result;
    public String log_id;
}
