package com.welleno.revouninstaller.frontend.mydata;

/**
 * One app row under a group of the AI list (CustomExpandableListAdapter_ai). The icon is a URL, or
 * "no" for the bundled placeholder.
 */
public class ChildItem {

    private CharSequence name;
    private CharSequence details;
    private Float arate;
    private CharSequence rate;
    private String icon;

    public ChildItem(CharSequence name, CharSequence details, Float arate, CharSequence rate, String icon) {
        this.name = name;
        this.details = details;
        this.arate = arate;
        this.rate = rate;
        this.icon = icon;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getDetails() {
        return details;
    }

    public Float getArate() {
        return arate;
    }

    public CharSequence getRate() {
        return rate;
    }

    public String getIcon() {
        return icon;
    }
}
