/*
 * Offers a palette of background colors for the video and reports the one picked. The constructor
 * builds the color list, marks the entry matching the color held by VideoSettingController (or the
 * first entry when none match), and gives the list to the adapter. show and hide add or remove the
 * view in the container that PopViewCache holds under popTag, and attached records whether it is
 * there. A tap is throttled, moves the highlight, and reaches the listener's videoBackgroundColor
 * only when the selection changes.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.graphics.Color;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopViewCache;
import com.media.editor.pop.PopWindowHolder;
import com.media.editor.pop.data.ColorOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.video.VideoSettingController;

import java.util.ArrayList;
import java.util.List;

public class BgColorPop extends LayoutPop {

    /**
     * Time in milliseconds of the last accepted tap; onItemSelected ignores any tap that arrives
     * less than 500 ms after it.
     */
    private long lastClickTime;
    /**
     * Index of the highlighted item, or -1 when highlightBgColor finds no match; onItemSelected
     * compares each tap against it to skip repeat picks.
     */
    private int selectedIndex;

    private List<OpraBean> items;
    /**
     * True while view sits in the cached container, so repeated show or hide calls don't add or
     * remove it twice.
     */
    private boolean attached;
    private String popTag;

    public BgColorPop(Context context, String popTag) {
        super(context);
        initColorItems();
        // Passing null makes highlightBgColor fall back to the stored background color; this has
        // to run after initColorItems because it reads items.
        highlightBgColor(null);
        this.popTag = popTag;
        adapter.setItems(items);
        adapter.setIconMode(true);
        backButton.setImageResource(R.drawable.back_second_selector);
        getView().setBackgroundColor(Color.parseColor("#141416"));
    }

    public void setIconResource(int resId) {
        backButton.setImageResource(resId);
    }

    /**
     * Prepends a color so it becomes index 0, then highlights it by its color string; if that
     * string is already in the list, every matching entry is marked and selectedIndex ends on the
     * last one.
     */
    public void addColorItem(ColorOpraBean colorBean) {
        items.add(0, colorBean);
        adapter.setItems(items);
        highlightBgColor(colorBean.getColor());
    }

    private void initColorItems() {
        items = new ArrayList<>();

        ColorOpraBean colorOpraBean1 = new ColorOpraBean(); //#000000
        colorOpraBean1.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean1.setName("至纯黑");
        colorOpraBean1.setIcon(R.drawable.color_black_rectangle);
        colorOpraBean1.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean1.setColor("#000000");
        items.add(colorOpraBean1);


        ColorOpraBean colorOpraBean2 = new ColorOpraBean();//#ffffff
        colorOpraBean2.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean2.setName("至纯白");
        colorOpraBean2.setIcon(R.drawable.color_white_rectangle);
        colorOpraBean2.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean2.setColor("#ffffff");
        items.add(colorOpraBean2);


        ColorOpraBean colorOpraBean3 = new ColorOpraBean();//#888888
        colorOpraBean3.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean3.setName("薄墨灰");
        colorOpraBean3.setIcon(R.drawable.color_grey_rectangle);
        colorOpraBean3.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean3.setColor("#888888");
        items.add(colorOpraBean3);

        ColorOpraBean colorOpraBean4 = new ColorOpraBean();//#E80000
        colorOpraBean4.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean4.setName("中国红");
        colorOpraBean4.setIcon(R.drawable.color_red_rectangle);
        colorOpraBean4.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean4.setColor("#E80000");
        items.add(colorOpraBean4);


        ColorOpraBean colorOpraBean5 = new ColorOpraBean();//#F8D900
        colorOpraBean5.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean5.setName("柠檬黄");
        colorOpraBean5.setIcon(R.drawable.color_yellow_rectangle);
        colorOpraBean5.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean5.setColor("#F8D900");
        items.add(colorOpraBean5);

        ColorOpraBean colorOpraBean6 = new ColorOpraBean();//#001CE5
        colorOpraBean6.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean6.setName("天青石蓝");
        colorOpraBean6.setIcon(R.drawable.color_tblue_rectangle);
        colorOpraBean6.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean6.setColor("#001CE5");
        items.add(colorOpraBean6);

        ColorOpraBean colorOpraBean7 = new ColorOpraBean();//#3ECF39
        colorOpraBean7.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean7.setName("青草绿");
        colorOpraBean7.setIcon(R.drawable.color_green_rectangle);
        colorOpraBean7.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean7.setColor("#3ECF39");
        items.add(colorOpraBean7);


        ColorOpraBean colorOpraBean8 = new ColorOpraBean();//#5D00EF
        colorOpraBean8.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean8.setName("薰衣草紫");
        colorOpraBean8.setIcon(R.drawable.color_blue_rectangle);
        colorOpraBean8.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean8.setColor("#5D00EF");
        items.add(colorOpraBean8);

        ColorOpraBean colorOpraBean9 = new ColorOpraBean();//#FF77AA
        colorOpraBean9.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        colorOpraBean9.setName("桃花粉");
        colorOpraBean9.setIcon(R.drawable.color_pink_rectangle);
        colorOpraBean9.setType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        colorOpraBean9.setColor("#FF77AA");
        items.add(colorOpraBean9);


    }


    /**
     * Marks only the entry at selectedIndex and refreshes the adapter; an index outside the list
     * clears every mark.
     */
    private void updateSelection(int selectedIndex) {
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                items.get(selectedIndex).setSelected(true);

            } else {

                items.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Marks every entry whose color string equals color exactly, so the comparison is
     * case-sensitive and a stored value that differs only in letter case does not match. A null or
     * empty color means the current background from VideoSettingController is used instead. It
     * does not call notifyDataSetChanged itself.
     */
    private void highlightBgColor(String color) {
        selectedIndex = -1;
        String currentColor = VideoSettingController.getInstance().getBgColor();
        if(color==null||color.length()<=0)
        {
            color = currentColor;
        }
        for (int i = 0; i < items.size(); i++) {
            OpraBean bean = items.get(i);
            if (color != null && color.equals(((ColorOpraBean) bean).getColor())) {
                bean.setSelected(true);
                selectedIndex = i;
            } else {
                bean.setSelected(false);
            }
        }
       // selectedIndex -1 means no match, so item 0 gets highlighted even when another color
       // was requested.
       if (selectedIndex == -1) {
            items.get(0).setSelected(true);

        }
    }

    /**
     * 显示pop
     */
    @Override
    public void show() {
        if (!attached) {
            // If no holder is cached under popTag, nothing is added and attached stays false, so a
            // later show tries again.
            PopWindowHolder holder = PopViewCache.getInstance().get(popTag);
            if (holder != null) {
                holder.getContainer().addView(view);
                // The width is adjusted only after the view has been added to the container.
                adjustWidth();
                attached = true;
            }
        }
    }

    /**
     * 隐藏pop
     */
    @Override
    public void hide() {
        if (attached) {
            PopWindowHolder holder = PopViewCache.getInstance().get(popTag);
            if (holder != null) {
                // If no holder is found, attached stays true and the view is not removed.
                holder.getContainer().removeView(view);
                attached = false;
            }
        }
    }


    @Override
    protected void onItemSelected(int pos) {
        // Example: a tap at 1000 ms after one accepted at 700 ms is 300 ms apart, so it is dropped
        // without moving the highlight.
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The highlight is refreshed before the repeat check, so tapping the color that is already
        // selected still redraws but sends nothing to the listener.
        updateSelection(pos);
        if (selectedIndex == pos) {
            return;
        }
        selectedIndex = pos;
        // Every item in this list is built as a ColorOpraBean, which this cast relies on.
        ColorOpraBean bean = (ColorOpraBean) items.get(pos);
        if(listener!=null){
            listener.videoBackgroundColor(bean.getColor());
        }


    }

    @Override
    public void onPopShown() {

    }

    @Override
    public void onPopHidden() {

    }
}
