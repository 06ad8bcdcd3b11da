/*
 * Plain holder for a name string, a drawable resource id and the int nBeauty.
 */
package com.media.editor.material.bean;

public class BeautySettingBean {

    public String strName;
    public int drawableId;
    public int nBeauty;
}
