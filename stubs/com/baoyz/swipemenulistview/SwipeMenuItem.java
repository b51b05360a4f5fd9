// Stand-in for the SwipeMenuListView library's menu item (com.baoyz.swipemenulistview), written from the
// app's calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, icon, title, title size (sp) and
 * colour. Resources are read when the button is built.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private int iconRes;
    private int titleRes;
    private int titleSize = 14;
    private int titleColor = 0xFFFFFFFF;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }

    public void setTitle(int resId) {
        this.titleRes = resId;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    Drawable getIcon() {
        return iconRes == 0 ? null : context.getResources().getDrawable(iconRes, context.getTheme());
    }

    String getTitle() {
        return titleRes == 0 ? null : context.getString(titleRes);
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
