/*
 * Sorts SortModel items by the first character of their sort letters using String.compareTo, so
 * items sharing that character compare equal; an empty sort-letter string makes substring throw.
 */
package com.bellalia.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        String letter1 = o1.getSortLetters().substring(0, 1);
        String letter2 = o2.getSortLetters().substring(0, 1);
        int flag = letter1.compareTo(letter2);
        if (flag == 0) {
            return letter1.compareTo(letter2);
        } else {
            return flag;
        }
    }

}
