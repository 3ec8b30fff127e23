/*
 * Builds styled text for Android views by wrapping a string in a SpannableString with underline,
 * foreground-colour and bold spans. The colour argument is a colour resource id that is resolved
 * through the Context, not a raw ARGB value.
 */
package com.ys.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class CTextUtils {
  /**
   * Underline, colour and bold all span the whole string. An empty value yields empty spans, and a
   * null value throws when the SpannableString is built.
   */
  public static CharSequence getRedBoldUnderline(Context context, String value, int color){
    SpannableString spannableString = new SpannableString(value);
    UnderlineSpan underlineSpan = new UnderlineSpan();
    spannableString.setSpan(underlineSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
    spannableString.setSpan(colorSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    spannableString.setSpan(boldSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }
  /**
   * Underline and colour cover the range from start to start + end, so end is read as a length.
   * For example, "Total 12" with start 6 and end 2 styles "12". Bold still covers the whole
   * string. start + end must not exceed value.length(), or setSpan throws.
   */
  public static CharSequence getRedBoldUnderline(Context context, String value, int color, int start, int end){
    SpannableString spannableString = new SpannableString(value);
    UnderlineSpan underlineSpan = new UnderlineSpan();
    spannableString.setSpan(underlineSpan, start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
    spannableString.setSpan(colorSpan, start, start + end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    // The bold span ignores start and end and always runs from 0 to the full length.
    spannableString.setSpan(boldSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }
}
