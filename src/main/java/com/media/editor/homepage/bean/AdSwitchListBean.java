/*
 * Wraps a list of AdSwitchBean entries; the list stays null until setList is called.
 */
package com.media.editor.homepage.bean;

import java.util.ArrayList;

public class AdSwitchListBean {
    private ArrayList<AdSwitchBean> list;

    public ArrayList<AdSwitchBean> getList() {
        return list;
    }

    public void setList(ArrayList<AdSwitchBean> list) {
        this.list = list;
    }
}
