package com.bellalia.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    /**
     * Orders only by the first character of each sort-letters string; an empty string throws.
     */
    public int compare(SortModel o1, SortModel o2) {
        String str1 = o1.getSortLetters().substring(0, 1);
        String str2 = o2.getSortLetters().substring(0, 1);
        int flag = str1.compareTo(str2);
        if (flag == 0) {
            return str1.compareTo(str2);
        } else {
            return flag;
        }
    }

}
