package com.welleno.revouninstaller.frontend.mydata;

/**
 * One app card of the AI page (alternatives / duplicates). Filled with setvalue; the adapter reads
 * it with the get_ getters; the values it does not show (id, category, the twelve spare strings,
 * the flag) are not kept.
 */
public class packData {

    private String pack = "";
    private String title = "";
    private String icon = "";
    private int rate;
    private int install;
    private float arate;
    private String comp = "";

    public packData() {
    }

    public void setvalue(String id, String pack, String title, String icon, int rate, int install, float arate,
                         String comp, String cat, String e1, String e2, String e3, String e4, String e5,
                         String e6, String e7, String e8, String e9, String e10, String e11, String e12,
                         int flag) {
        this.pack = pack;
        this.title = title;
        this.icon = icon;
        this.rate = rate;
        this.install = install;
        this.arate = arate;
        this.comp = comp;
    }

    public String get_pack() {
        return pack;
    }

    public String get_title() {
        return title;
    }

    public String get_icon() {
        return icon;
    }

    public int get_rate() {
        return rate;
    }

    public int get_install() {
        return install;
    }

    public float get_arate() {
        return arate;
    }

    public String get_comp() {
        return comp;
    }
}
