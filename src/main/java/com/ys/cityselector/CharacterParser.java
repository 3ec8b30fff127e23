package com.ys.cityselector;

import com.ys.util.Cn2Spell;

/**
 * Spells Chinese text by pinyin initials, e.g. "北京" gives "bj".
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String text) {
        return Cn2Spell.getPinYin(text);
    }
}
