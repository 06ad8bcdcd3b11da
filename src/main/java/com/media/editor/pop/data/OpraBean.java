package com.media.editor.pop.data;

import android.graphics.Color;
import android.view.View;

import com.media.editor.pop.OnEditPopListener;

import java.io.Serializable;

/**
 * 编辑栏操作项: one option of an edit pop, as OpraAdapter draws it (name, icon, edit type,
 * click or check behaviour, selection and enabled state, colour swatch, VIP mark).
 */
public class OpraBean implements Serializable {

    /**
     * CLICK items run their action on tap; CHECK items stay selected after a tap.
     */
    public enum OPRA_TYPE {
        CLICK,
        CHECK
    }

    private String name;
    private int iconRes;
    private int disabledIconRes;
    private OnEditPopListener.EDIT_TYPE editType;
    private int editId = -1;
    private OPRA_TYPE opraType = OPRA_TYPE.CLICK;
    private boolean selected;
    private boolean enabled = true;
    private boolean highlight;
    private String statEvent;
    private int vipType;
    /**
     * View that shows this item, for pages that lay their items out themselves.
     */
    private transient View view;
    /**
     * Picked colour of a colour item; transparent while nothing is picked.
     */
    public int color = Color.TRANSPARENT;
    public int textColor = Color.WHITE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Icon of a disabled item, when it has one; otherwise the normal icon.
     */
    public int getIcon() {
        if (!enabled && disabledIconRes != 0) {
            return disabledIconRes;
        }
        return iconRes;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDisabledIconRes(int disabledIconRes) {
        this.disabledIconRes = disabledIconRes;
    }

    public OnEditPopListener.EDIT_TYPE getType() {
        return editType;
    }

    public void setType(OnEditPopListener.EDIT_TYPE editType) {
        this.editType = editType;
    }

    public int getEditId() {
        return editId;
    }

    public void setEditId(int editId) {
        this.editId = editId;
    }

    public OPRA_TYPE getOpraType() {
        return opraType;
    }

    public void setOpraType(OPRA_TYPE opraType) {
        this.opraType = opraType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public String getStatEvent() {
        return statEvent;
    }

    public void setStatEvent(String statEvent) {
        this.statEvent = statEvent;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
