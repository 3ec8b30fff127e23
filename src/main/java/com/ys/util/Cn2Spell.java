package com.ys.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Chinese to pinyin initials ("北京" gives "bj"), found from the pinyin ordering of the Chinese
 * collator against the first character of each initial. Other characters are kept, lower-cased.
 */
public class Cn2Spell {
    private static final String BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(Character.toLowerCase(initial(c)));
        }
        return sb.toString();
    }

    private static char initial(char c) {
        if (c < '\u4e00' || c > '\u9fa5') {
            return c;
        }
        String s = String.valueOf(c);
        for (int i = BOUNDS.length() - 1; i >= 0; i--) {
            if (COLLATOR.compare(s, String.valueOf(BOUNDS.charAt(i))) >= 0) {
                return LETTERS.charAt(i);
            }
        }
        return c;
    }
}
