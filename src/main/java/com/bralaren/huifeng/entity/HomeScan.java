/*
 * Plain bean for one entry of the home grid: an icon given as an int resource id, a title, and a
 * numeric type that can also carry a string form.
 */
package com.bralaren.huifeng.entity;

/**
 * One function of the home grid.
 */
public class HomeScan {

    private int icon;//drawable id
    private String title;
    private int type;
    private String typeStr;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
