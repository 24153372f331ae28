/*
 * Pairs an int resource id with a label; both are public and can be set directly or through the
 * constructor.
 */
package com.bellalia.bean.home;

/**
 * @filename TextIconBen
 */
public class TextIconBen {

    public TextIconBen() {
    }

    public TextIconBen(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int resId;
    public String name;
}
