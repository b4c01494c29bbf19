package com.qo.qsdk.ui.base.floater;

import android.graphics.Bitmap;

/**
 * One entry of the float menu: its title and colours, its icon drawn at width x height pixels, and
 * the number shown on its red dot.
 */
public class FloatItem {

    private String title;
    private int titleColor;
    private int bgColor;
    private Bitmap icon;
    private String dotNum;
    private String path;
    private int width;
    private int height;

    /**
     * bgColor 0 leaves the item without a background; dotNum "0" or "" shows no dot. path is stored
     * as given; the menu does not use it.
     */
    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum, String path, int width, int height) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getDotNum() {
        return dotNum;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
