/*
 * Mutable model for one payment option: a display name, whether it is currently selected, the
 * package name of the app needed to pay with it, and an id that PayTypeAdapter uses directly as
 * the icon's drawable resource. Setters return this so calls can be chained.
 */
package com.media.editor.vip;

public class PayType {
    private int id;
    private String name;
    private boolean selected;
    private String payPackage;
    public PayType(){}
    public PayType(int id,String name, boolean selected,String payPackage) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.payPackage = payPackage;
    }

    public int getId() {
        return id;
    }

    public PayType setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public PayType setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public PayType setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getPayPackage() {
        return payPackage;
    }

    public PayType setPayPackage(String payPackage) {
        this.payPackage = payPackage;
        return this;
    }
}
