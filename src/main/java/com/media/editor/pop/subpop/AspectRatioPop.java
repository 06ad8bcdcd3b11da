/*
 * Offers ten output aspect ratios as a checkable option list and applies the picked one to the
 * project. On construction it builds the options, reads the current resolution from
 * VideoSettingController to mark the matching option, and hands the list to the adapter. A tap
 * re-marks the selection. Only when the tap differs from the remembered index does it seek the
 * player to the shared offset, write the new width and height to both VideoSettingController and
 * PlayerLayoutControler, record a short tag for the ratio and notify the resolution change. The
 * option order in initOptions must match the indices used by syncResolution.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;

import java.util.ArrayList;
import java.util.List;

public class AspectRatioPop extends LayoutPop {
    // 素材选项集合
    private List<OpraBean> options;
    /**
     * Short ratio label such as "16_9", set by onItemSelected. It stays null until the user picks
     * an option different from the one marked at construction.
     */
    private String scaleTag;
    /**
     * Index into options of the checked ratio, or -1 when the current resolution matches none of
     * the ten sizes. onItemSelected compares against it to skip reapplying the same ratio.
     */
    private int selectedIndex;

    public AspectRatioPop(Context context) {
        super(context);
        // Options must exist before syncResolution runs, because its updateSelection loops over
        // the list and pushes it to the adapter.
        initOptions();
        syncResolution();
        adapter.setItems(options);
        backButton.setImageResource(R.drawable.back_second_selector);
    }

    /**
     * Builds the ten CHECK options in a fixed order, and each option's position is the index
     * syncResolution assigns to its resolution. For example, 4:3 sits at index 3 and pairs with
     * 960x720. Reordering here means updating the index table in syncResolution too, while
     * onItemSelected dispatches by type and does not depend on order.
     */
    private void initOptions() {
        options = new ArrayList<>();
        OpraBean bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("1:1");
        bean.setIcon(R.drawable.setting_scale_squre_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_SQUARE);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("16:9");
        bean.setIcon(R.drawable.setting_scale_lans_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_LANSCAPE);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("9:16");
        bean.setIcon(R.drawable.setting_scale_port_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_PORTRAIT);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("4:3");
        bean.setIcon(R.drawable.scale_4_3_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_960_720);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("3:4");
        bean.setIcon(R.drawable.scale_3_4_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_720_960);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("2.35:1");
        bean.setIcon(R.drawable.scale_235_1_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_1280_546);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("2:1");
        bean.setIcon(R.drawable.scale_2_1_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_1280_640);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("1:2");
        bean.setIcon(R.drawable.scale_1_2_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_640_1280);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("18.5:9");
        bean.setIcon(R.drawable.scale_185_9_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_S8_1280_624);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("9:18.5");
        bean.setIcon(R.drawable.scale_9_185_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.SETTING_SCALE_S8_624_1280);
        options.add(bean);
    }

    // Maps the current output resolution to the index of its option
    private void syncResolution() {
        // Only these ten exact sizes are recognised; any other resolution sets selectedIndex
        // to -1, so no option is marked.
        int width = VideoSettingController.getInstance().getResolutionWidth();
        int height = VideoSettingController.getInstance().getResolutionHeight();
        if (width == 720 && height == 720) {
            selectedIndex = 0;
        } else if (width == 1280 && height == 720) {
            selectedIndex = 1;
        } else if (width == 720 && height == 1280) {
            selectedIndex = 2;
        } else if (width == 960 && height == 720) {
            selectedIndex = 3;
        } else if (width == 720 && height == 960) {
            selectedIndex = 4;
        } else if (width == 1280 && height == 546) {
            selectedIndex = 5;
        } else if (width == 1280 && height == 640) {
            selectedIndex = 6;
        } else if (width == 640 && height == 1280) {
            selectedIndex = 7;
        } else if (width == 1280 && height == 624) {
            selectedIndex = 8;
        } else if (width == 624 && height == 1280) {
            selectedIndex = 9;
        } else {
            selectedIndex = -1;
        }
        // Marks the matched option. With -1 the loop finds no equal index, so every option is
        // cleared.
        updateSelection(selectedIndex);
    }

    /**
     * Marks only the option at the given index as selected and clears the rest, then republishes
     * the whole list so the adapter redraws. An index outside 0..size-1 leaves all options
     * unselected.
     */
    private void updateSelection(int selected) {
        for (int i = 0; i < options.size(); i++) {
            if (i == selected) {
                options.get(i).setSelected(true);
                continue;
            }

            options.get(i).setSelected(false);
        }
        adapter.setItems(options);
    }

    @Override
    protected void onItemSelected(int position) {
        // The tapped option is marked before the equality check, so tapping the current ratio
        // again still refreshes the highlight without touching the resolution.
        updateSelection(position);

        // Example: with the project at 960x720, syncResolution set selectedIndex to 3, so tapping
        // 4:3 returns here and scaleTag keeps its previous value.
        if (selectedIndex == position) {
            return;
        }

        selectedIndex = position;

        // The listener's refreshSeek and the seek request run before the size change, and only
        // once per actual change of ratio.
        if (listener != null) {
            listener.refreshSeek();
        }

        PlayerLayoutControler.getInstance().needSeek(EditFragment.getSharedOffset());
        // Dispatch is by the option's type, not its position. Each branch sets the same width and
        // height on the settings and on the player surface. For example, 2.35:1 becomes 1280x546
        // with tag "2.35_1", the same size syncResolution recognises for index 5.
        if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_SQUARE == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(720, 720);
            PlayerLayoutControler.getInstance().setSurfaceView(720, 720);
            scaleTag = "1_1";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_LANSCAPE == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(1280, 720);
            PlayerLayoutControler.getInstance().setSurfaceView(1280, 720);
            scaleTag = "16_9";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_PORTRAIT == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(720, 1280);
            PlayerLayoutControler.getInstance().setSurfaceView(720, 1280);
            scaleTag = "9_16";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_960_720 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(960, 720);
            PlayerLayoutControler.getInstance().setSurfaceView(960, 720);
            scaleTag = "4_3";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_720_960 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(720, 960);
            PlayerLayoutControler.getInstance().setSurfaceView(720, 960);
            scaleTag = "3_4";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_1280_546 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(1280, 546);
            PlayerLayoutControler.getInstance().setSurfaceView(1280, 546);
            scaleTag = "2.35_1";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_1280_640 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(1280, 640);
            PlayerLayoutControler.getInstance().setSurfaceView(1280, 640);
            scaleTag = "2_1";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_640_1280 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(640, 1280);
            PlayerLayoutControler.getInstance().setSurfaceView(640, 1280);
            scaleTag = "1_2";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_S8_1280_624 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(1280, 624);
            PlayerLayoutControler.getInstance().setSurfaceView(1280, 624);
            scaleTag = "18.5_9";
        } else if (OnEditPopListener.EDIT_TYPE.SETTING_SCALE_S8_624_1280 == options.get(position).getType()) {
            VideoSettingController.getInstance().setResolution(624, 1280);
            PlayerLayoutControler.getInstance().setSurfaceView(624, 1280);
            scaleTag = "9_18.5";
        }
        // Runs after whichever branch matched, so the notification goes out once the settings and
        // the surface both hold the new size.
        VideoSettingController.getInstance().notifyResolution();
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

    /**
     * Returns the tag of the last ratio applied through this pop, or null if none has been applied
     * yet.
     */
    public String getScaleTag() {
        return scaleTag;
    }

}
