/*
 * Top-level settings bar with three entries, for aspect ratio, fill style and background. Each tap
 * builds a fresh sub-pop and shows it; the ratio and fill pops are kept so getScaleValue and
 * getFillStyleValue can read the choice from the most recent one.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;

import java.util.ArrayList;
import java.util.List;

public class SettingPop extends LayoutPop {


    private AspectRatioPop scalePop; //比例设置pop
    private FillStylePop fillStylePop;

    private List<OpraBean> items;


    public SettingPop(Context context) {
        super(context);
        initItems();
        adapter.setItems(items);
    }

    private void initItems() {
        items = new ArrayList<>();

        OpraBean scaleItem = new OpraBean();
        scaleItem.setName("比例");

        scaleItem.setIcon(R.drawable.setting_scale_selector);
        scaleItem.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE);
        items.add(scaleItem);


        OpraBean fillStyleItem = new OpraBean();
        fillStyleItem.setName("填充方式");
        fillStyleItem.setIcon(R.drawable.setting_fill_style_selector);
        fillStyleItem.setType(OnEditPopListener.EDIT_TYPE.SETTING_FILL_STYLE);
        items.add(fillStyleItem);

        OpraBean bgSettingItem = new OpraBean();
        bgSettingItem.setName("背景");
        bgSettingItem.setIcon(R.drawable.setting_bg_selector);
        bgSettingItem.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG);

        items.add(bgSettingItem);


    }

    @Override
    public void onPopShown() {

    }

    @Override
    public void onPopHidden() {

    }

    @Override
    protected void onItemSelected(int pos) {

        if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE == items.get(pos).getType()) {
            //比例
            scalePop = new AspectRatioPop(context);
            scalePop.show();

        } else if (OnEditPopListener.EDIT_TYPE.SETTING_FILL_STYLE == items.get(pos).getType()) {

            //填充
            fillStylePop = new FillStylePop(context);
            fillStylePop.show();

        }else if(OnEditPopListener.EDIT_TYPE.SETTING_BG == items.get(pos).getType()){
            //背景
            BgColorPop pop = new  BgColorPop(context,"");

            pop.show();
        }


    }

    /**
     * Returns an empty string until the ratio entry has been tapped once.
     */
    public String getScaleValue() {
        if (scalePop != null) {
            return scalePop.getScaleTag();
        }
        return "";
    }

    /**
     * Empty until the fill entry is tapped, and also while the newest FillStylePop's selection is
     * unchanged.
     */
    public String getFillStyleValue() {
        if (fillStylePop != null) {
            return fillStylePop.getFillStyle();
        }
        return "";
    }
}
