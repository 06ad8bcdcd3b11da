/*
 * One page of a paged art style grid. It reads its style list and page number from arguments,
 * registers itself with the parent FragmentFontArtStyleMain in onCreate and unregisters in
 * onDestroy. Grid clicks reach onStyleSelected, which marks a single bean selected, applies it and
 * reports it to the parent. In single mode the style is applied directly through ArtStyleApplier;
 * in batch mode it goes through bindTouchHelper with a callback over selectedIds. bindTarget and
 * setSelectedIds must run before a click so the view, controller and sticker are set.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.material.adpter.ArtStyleGridAdapter;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.helper.ArtStyleApplier;
import com.media.editor.material.view.MGridView;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ArtStylePageFragment extends BaseSubtitleDialogFragment {

    //region 参数
    private final String tag = "FragmentFontArtStylePage";
    /**
     * Set in onAttach and cleared in onDetach; onViewCreated passes it to the adapter.
     */
    private Context context;
    private MGridView gridView;
    private ArrayList<ArtStyleBean.ListBean> beanList;
    private ArtStyleGridAdapter adapter;
    /**
     * Package-visible so ArtStyleBatchCallback can log it; it stays 0 when there are no arguments.
     */
    int pageNum;

    /**
     * 目标View
     */
    private View containerView;
    /**
     * 字幕控制器
     */
    private SubtitleView subtitleView;
    /**
     * 贴纸
     */
    private SubtitleView.BaseChildView childView;
    /**
     * 当前贴纸
     */
    private SubtitleSticker subtitleSticker;
    /**
     * 标签
     */
    private String label;
    /**
     * 是否是批量应用
     */
    private boolean batchMode;
/**
 * -1 means nothing is selected; onStyleSelected sets it, reset clears it, and applyCurrentStyle
 * range-checks it.
 */
private int selectedIndex = -1;

    /**
     * 批量操作使用的id列表
     */
    private List<Integer> selectedIds;

    /**
     * 样式辅助器
     */
    ArtStyleApplier styleHelper;
    //endregion

    //region 基础
    public static ArtStylePageFragment newInstance(ArrayList<ArtStyleBean.ListBean> list, int pageNum) {
        Bundle args = new Bundle();
        // This key must equal the tag field, because onCreate reads the list back with tag.
        args.putSerializable("FragmentFontArtStylePage", list);
        args.putInt("pageNum", pageNum);
        ArtStylePageFragment fragment = new ArtStylePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_font_art_style_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // subtitleSticker is null until bindTarget runs; the NullPointerException that follows is
        // caught and printed instead of thrown.
        try {
            Logger2.log("mtest", "样式  subtitleSticker.hashCode: " + subtitleSticker.hashCode() + "  bg_color: " + subtitleSticker.backgroundColor + "  bg_alpha: " + subtitleSticker.backgroundAlpha + "  bg_radius: " + subtitleSticker.backgroundRadius);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            beanList = (ArrayList<ArtStyleBean.ListBean>) getArguments().getSerializable(tag);
            pageNum = getArguments().getInt("pageNum");
        } else {
            // With no arguments, the empty list keeps the adapter and clearSelection working on an
            // empty page.
            beanList = new ArrayList<>();
        }

        // The parent must be a FragmentFontArtStyleMain, or this cast throws ClassCastException.
        if (getParentFragment() != null) {
            ((FragmentFontArtStyleMain) getParentFragment()).addFragment(this);
        }
        styleHelper = new ArtStyleApplier();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() != null) {
            ((FragmentFontArtStyleMain) getParentFragment()).removeFragment(this);
        }
    }
    //endregion

    //region 业务
    /**
     * 重新应用当前选中的样式
     */
    private void applyCurrentStyle() {
        // Returns quietly unless the helper, the sticker and an in-range selection all exist; for
        // example, after reset (index -1) it does nothing.
        if (styleHelper == null)
            return;
        if (subtitleSticker == null) {
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= beanList.size()) {
            return;
        }
        ArtStyleBean.ListBean selected = beanList.get(selectedIndex);
        if (selected == null) {
            return;
        }
        // The batch path rebinds through ArtStyleBatchCallback, while the single path writes
        // straight to the sticker without using containerView.
        if (batchMode) {// 批量模式
            applyStyleToBatch(selected);
        } else {// 单选模式
            styleHelper.applyStyleToSticker(subtitleSticker, selected, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = view.findViewById(R.id.gv);
        adapter = new ArtStyleGridAdapter(beanList, pageNum, context);
        // The transparent selector removes the grid's own highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        // Clicks are forwarded to onStyleSelected with their position and view.
        gridView.setOnItemClickListener(new ArtStylePageItemClickListener(this));
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * 绑定目标控件和字幕控制器
     */
    public void bindTarget(View target, SubtitleView subtitleView, SubtitleView.BaseChildView childView, boolean batchMode, SubtitleSticker subtitleSticker) {
        // The references are stored as given; the sticker is later read by applyCurrentStyle and
        // the logging in setUserVisibleHint.
        this.containerView = target;
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.batchMode = batchMode;
        this.subtitleSticker = subtitleSticker;
    }

    public void setSelectedIds(List<Integer> ids) {
        // The list reference itself is stored and passed to bindTouchHelper on both batch paths.
        this.selectedIds = ids;
    }

    /**
     * 处理样式选择事件
     *
     * @param position 选中的样式位置
     * @param view     点击的视图
     */
    void onStyleSelected(int position, View view) {
        ArtStyleBean.ListBean listBean = beanList.get(position);
        // A null entry leaves the previous selection and selectedIndex unchanged.
        if (listBean == null) {
            return;
        }
        // Clearing first keeps at most one selected bean in this page's list.
        clearSelection();// 取消所有选择
        listBean.setSelected(true);// 标记为选中状态
        selectedIndex = position;
        // 应用样式
        if (batchMode) {
            applyStyleToSticker(listBean);
        } else {
            styleHelper.applyArtStyle(containerView, listBean, subtitleSticker);
        }
        if (getParentFragment() != null) {
            ((FragmentFontArtStyleMain) getParentFragment()).selectStyle(position, listBean, pageNum);
        }
    }

    /**
     * 应用样式到贴纸
     */
    private void applyStyleToSticker(ArtStyleBean.ListBean listBean) {
        // Applies the style to each sticker chosen by selectedIds through bindTouchHelper.
        bindTouchHelper(subtitleView, selectedIds, new ArtStyleApplyCallback(this, listBean));
    }

    /**
     * 清除所有选择状态
     */
    private void clearSelection() {
        if (beanList != null) {
            for (ArtStyleBean.ListBean bean : beanList) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * 重置页面状态
     */
    public void reset() {
        // Clears every bean's flag, redraws through the adapter if the view exists, and sets the
        // index to -1.
        clearSelection();
        Logger2.log("mtest", "pageNum: " + pageNum + "  this :" + hashCode());
        if (adapter != null) {
            adapter.notifyDataSetChanged();// 通知适配器刷新UI
        }
        selectedIndex = -1;// 重置选中位置
    }

    /**
     * 批量应用样式
     */
    private void applyStyleToBatch(ArtStyleBean.ListBean listBean) {
        bindTouchHelper(subtitleView, selectedIds, new ArtStyleBatchCallback(this, listBean));
    }
    //endregion
}
