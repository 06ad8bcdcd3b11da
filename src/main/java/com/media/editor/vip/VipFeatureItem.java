package com.media.editor.vip;

/**
 * VIP功能项数据类
 * VIP Feature Item Data Class
 * 
 * 用于展示VIP功能列表的数据模型
 */
public class VipFeatureItem {
    
    /**
     * 图标资源ID
     * Icon resource ID
     */
    public int iconRes;
    
    /**
     * 功能标题
     * Feature title
     */
    public String title;
    
    /**
     * 无参构造函数
     */
    public VipFeatureItem() {
    }
    
    /**
     * 构造函数
     * Constructor
     * 
     * @param iconRes 图标资源ID
     * @param title 功能标题
     */
    public VipFeatureItem(int iconRes, String title) {
        // iconRes is a drawable id, as used with setImageResource; title is shown as is.
        this.iconRes = iconRes;
        this.title = title;
    }
}
