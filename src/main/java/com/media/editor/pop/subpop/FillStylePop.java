/*
 * Lets the user choose how the video fills the frame: index 0 fits the whole picture and index 1
 * crops to fill. The starting selection follows the display mode read from VideoSettingController.
 * A tap that changes the selection calls the listener's displayModeFit or displayModeClip and
 * records a style string that getFillStyle returns.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.VideoSettingController;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FillStylePop extends LayoutPop {
    private int selectedIndex;
    private List<OpraBean> items;
    /**
     * Stays empty until the user changes the selection, so the initial selection alone gives an
     * empty string.
     */
    private String fillStyle = "";

    public FillStylePop(Context context) {
        super(context);
        initFillItems();
        initSelection();
        adapter.setItems(items);
        backButton.setImageResource(R.drawable.back_second_selector);
    }


    private void initFillItems() {
        items = new ArrayList<>();

        OpraBean uncrop = new OpraBean();
        uncrop.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        uncrop.setName(ResourceUtil.getString(R.string.fragment_pic_edit1));
        uncrop.setIcon(R.drawable.setting_fill_uncrop_selector);
        uncrop.setType(OnEditPopListener.EDIT_TYPE.SETTING_FILL_STYLE_UNCROP);
        items.add(uncrop);

        OpraBean noUncrop = new OpraBean();
        noUncrop.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        noUncrop.setName(ResourceUtil.getString(R.string.fragment_pic_edit2));
        noUncrop.setIcon(R.drawable.setting_fill_crop_selector);
        noUncrop.setType(OnEditPopListener.EDIT_TYPE.SETTING_FILL_STYLE_CROP);
        items.add(noUncrop);
    }

    private void initSelection() {
        // 根据当前的显示模式选中填充方式
        VideoSettingController controller = VideoSettingController.getInstance();
        IPlayerControl.DisplayMode mode = controller.getDisplayMode();
        // Clip mode maps to the crop entry at index 1; every other mode, including null, maps to
        // the fit entry at 0.
        if (mode == IPlayerControl.DisplayMode.Clip) {
            selectedIndex = 1;
            updateSelection(selectedIndex);
        } else {
            selectedIndex = 0;
            updateSelection(selectedIndex);
        }
    }

    private void updateSelection(int selectedIndex) {
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                items.get(selectedIndex).setSelected(true);

            } else {

                items.get(i).setSelected(false);
            }
        }
        // The redraw goes through setItems, which lets initSelection run before the constructor's
        // own setItems call.
        adapter.setItems(items);
    }

    @Override
    protected void onItemSelected(int pos) {
        updateSelection(pos);
        // updateSelection runs first, so a repeat tap redraws but neither calls the listener nor
        // changes fillStyle.
        if (selectedIndex == pos) {
            return;
        }
        selectedIndex = pos;
        // Example: tapping index 1 while 0 is selected calls displayModeClip and sets fillStyle to
        // aspect_fill.
        if (OnEditPopListener.EDIT_TYPE.SETTING_FILL_STYLE_UNCROP == items.get(pos).getType()) {
            Logger2.debug("Kevin", "fillStyle fit");
            listener.displayModeFit();
            fillStyle = "aspect_fit";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_FILL_STYLE_CROP == items.get(pos).getType()) {
            Logger2.debug("Kevin", "fillStyle crop");
            listener.displayModeClip();
            fillStyle = "aspect_fill";
        }

    }

    public String getFillStyle() {
        return fillStyle;
    }

    @Override
    public void onPopShown() {

    }

    @Override
    public void onPopHidden() {

    }


}
