/*
 * Sorts SortModel entries so that "#" entries follow all lettered ones. The rest are ordered by
 * letter string, and ties are broken by comparing the names' initials as CharacterParser spells
 * them.
 */
package com.ys.cityselector;

import java.util.Comparator;

/**
 * Orders cities by their letter, with "#" last, then by spelling.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel a, SortModel b) {
        boolean aOther = "#".equals(a.getSortLetters()), bOther = "#".equals(b.getSortLetters());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int c = a.getSortLetters().compareTo(b.getSortLetters());
        if (c != 0) {
            return c;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(a.getName()).compareTo(parser.getSelling(b.getName()));
    }
}
