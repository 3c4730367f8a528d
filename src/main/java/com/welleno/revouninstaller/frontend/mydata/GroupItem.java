package com.welleno.revouninstaller.frontend.mydata;

import java.util.ArrayList;
import java.util.List;

/**
 * One group (an app and its AI alternatives) of the AI list (CustomExpandableListAdapter_ai). The
 * group arrow reads the stored state, so whoever expands or collapses the group sets it.
 */
public class GroupItem {

    private CharSequence name;
    private String icon;
    private Float arate;
    private CharSequence rate;
    private int count;
    private boolean state;
    private List<ChildItem> children = new ArrayList<>();

    public GroupItem(CharSequence name, String icon, Float arate, CharSequence rate, int count, List<ChildItem> children) {
        this.name = name;
        this.icon = icon;
        this.arate = arate;
        this.rate = rate;
        this.count = count;
        this.children = children;
    }

    public CharSequence getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Float getArate() {
        return arate;
    }

    public CharSequence getRate() {
        return rate;
    }

    public int getcount() {
        return count;
    }

    public List<ChildItem> getChildren() {
        return children;
    }

    public boolean getstate() {
        return state;
    }

    public void setstate(boolean state) {
        this.state = state;
    }
}
