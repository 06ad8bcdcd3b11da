/*
 * Style panel for the subtitle editor: an edit bar of style categories on top and one bottom
 * container that holds a single category panel at a time. A tap routed through
 * StyleEditBarListener calls one of the show methods. That method creates its panel on first use
 * and makes sure a sticker is selected on the shared XunfeiSubtitleFragment. It then binds the
 * panel to that fragment's selected child view, sticker and subtitle view, and swaps the panel
 * into the container through FragmentSwitchHelper. The sticker ids the edits apply to come from
 * the media data or the record data, whichever setter was called last, and are resolved when the
 * view is created.
 */
package com.media.editor.xunfei.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleShowStyleEnum;
import com.media.editor.material.fragment.BubbleEditFragment;
import com.media.editor.material.fragment.FontColorFragment2;
import com.media.editor.material.fragment.FontOutlineFragment;
import com.media.editor.material.fragment.FragmentFontArtStyleMain;
import com.media.editor.material.fragment.FragmentFontTypefaceRecyclerV;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.WordartStyleFragment;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.material.helper.XunfeiSubtitleHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleEditBar;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.SubtitleClipParams;

import java.util.List;
import java.util.Set;

public class SubtitleStyleFragment extends BaseFragment {

    /**
     * Host context, kept from onAttach and cleared in onDetach; showTypefaceFragment does nothing
     * while it is null.
     */
    private Context context;

    private RelativeLayout editBar;

    /**
     * Category panels. Each is created on its first show and reused afterwards, so each category
     * has at most one panel instance.
     */
    private FragmentSubtitleClassify classifyFragment;
    private FragmentFontTypefaceRecyclerV typefaceFragment;
    private FontColorFragment2 voiceEditFragment;
    private FontOutlineFragment subtitleEditFragment;
    private WordartStyleFragment effectFragment;
    private FragmentFontArtStyleMain artStyleFragment;
    private BubbleEditFragment editFragment;

    /**
     * Switches the bottom container between the category panels. It is created in onViewCreated
     * before the first item is selected, and every show method reads it.
     */
    private FragmentSwitchHelper bottomHelper;
    /**
     * Owner whose public selectedChildView, subtitleSticker and subtitleView fields are read and
     * written here; it must be set before any show method runs.
     */
    private XunfeiSubtitleFragment xunfeiFragment;
    private SubtitleEditBar editBarView;

    /**
     * Changed only by setMediaData and setRecordData, so it follows whichever of them was called
     * last; the default 0 applies when neither was called.
     */
    private int mode = 0; //0--视频转录修改字幕模板       1---语音录制修改字幕模版
    private MediaData mediaData;
    private SubtitleClipParams recordData;
    /**
     * Sticker ids passed to every panel. This is the source's own list object, and it stays null
     * when the chosen source list is null or empty.
     */
    private List<Integer> subtitleIds;

    public SubtitleStyleFragment(){
    }

    /**
     * Factory with an empty argument bundle; the owner and the data must be supplied through the
     * setters before the view is created.
     */
    public static SubtitleStyleFragment newInstance() {
        Bundle bundle = new Bundle();
        SubtitleStyleFragment fragment = new SubtitleStyleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setXunfeiFragment(XunfeiSubtitleFragment xunfeiFragment){
        this.xunfeiFragment = xunfeiFragment;
    }

    public void setMediaData(MediaData _mediaData){
        this.mediaData = _mediaData;
        mode = 0;

    }

    public void setRecordData(SubtitleClipParams _params){
        this.recordData = _params;
        mode = 1;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public android.view.View onCreateView(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    public int getLayoutRes() {
        return R.layout.dialog_fragment_xf_subtitle_style;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // A source list is taken only when it is non-empty. For example, mode 0 with an empty
        // mlstXunfeiSubtilteIds leaves subtitleIds null, so the panels receive null.
        if (mode == 0) {
            if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                subtitleIds = mediaData.mlstXunfeiSubtilteIds;
            }
        }   else if (mode == 1){
            if (recordData != null && recordData.stickerIds != null && recordData.stickerIds.size() > 0) {
                subtitleIds = recordData.stickerIds;
            }
        }


        editBar = (RelativeLayout) view.findViewById(R.id.llEditBar);
        // The bar builds its items inside the llEditBar layout with the application context rather
        // than the host, under the WORDART edit type.
        editBarView = new SubtitleEditBar(MediaApplication.getAppContext(), editBar, SubtitleEditTypeEnum.WORDART.getName());
        editBarView.setListener(new StyleEditBarListener(this));

        editBarView.initViews();

        // The container helper has to exist before selectItem below, because every show method the
        // bar's callbacks can reach calls bottomHelper.
        setupBottomContainer();

        editBarView.selectItem(0); //默认选中花字模板分类
    }

    /**
     * Template classify panel. On first use it gets a XunfeiSubtitleHelper over this panel as its
     * subtitle manager, list display and no delete mode. On every show it is re-bound to the
     * current sticker and ids and marked as opened from the style page.
     */
    void showClassifyFragment(){
        if (classifyFragment == null) {
            classifyFragment = FragmentSubtitleClassify.newInstance();
            classifyFragment.setShowTitleBar(false);

            XunfeiSubtitleHelper selectHelper = new XunfeiSubtitleHelper(this);
            classifyFragment.setSubtitleManager(selectHelper);
            classifyFragment.setShowStyle(SubtitleShowStyleEnum.RECYCLER_VIEW);
            classifyFragment.setDeleteMode(false);
        }

        resolveSelectedSticker();

        // All four targets are required. If any is missing the method returns without touching the
        // container, although a first call has already created the panel.
        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        classifyFragment.setEditingSticker(xunfeiFragment.subtitleSticker);

        classifyFragment.setFromType(FragmentSubtitleClassify.FromTypeEnum.XUNFEI_STYLE);
        classifyFragment.setSelectedIds(subtitleIds);
        classifyFragment.setShowStyle(SubtitleShowStyleEnum.RECYCLER_VIEW);

        // A different panel in the container is removed first; when this same panel is already
        // there, it is only set and shown again, with no remove.
        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != classifyFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(classifyFragment);
        bottomHelper.show(false);
    }


    /**
     * Typeface panel. Unlike the others, it returns at once while the fragment is detached
     * (context null), before anything is created.
     */
    void showTypefaceFragment() {
        if (context == null) {
            return;
        }

        if (typefaceFragment == null) {
            typefaceFragment = FragmentFontTypefaceRecyclerV.newInstance();
            typefaceFragment.setTitleVisible(false);
            typefaceFragment.setStyleType(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        resolveSelectedSticker();

        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        // Like the other bound panels, it receives itself plus the owner's three targets.
        typefaceFragment.handleTypefaceClick(typefaceFragment,
                xunfeiFragment.selectedChildView, xunfeiFragment.subtitleSticker, xunfeiFragment.subtitleView);

        typefaceFragment.setFromType(FragmentFontTypefaceRecyclerV.FromTypeEnum.XUNFEI);
        typefaceFragment.setStyleIndexes(subtitleIds);

        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != typefaceFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(typefaceFragment);
        bottomHelper.show(false);
    }

    /**
     * Colour panel (FontColorFragment2), opened from the bar's colour item; its style type is set
     * on each show rather than at creation.
     */
    void  showVoiceEditFragment() {
        if (voiceEditFragment == null) {
            voiceEditFragment = FontColorFragment2.newInstance();
            voiceEditFragment.setShowTitle(false);
        }

        resolveSelectedSticker();

        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        voiceEditFragment.bindFromSticker(voiceEditFragment,
                xunfeiFragment.selectedChildView, xunfeiFragment.subtitleSticker, xunfeiFragment.subtitleView);
        voiceEditFragment.setStyleIndexes(subtitleIds);
        voiceEditFragment.setStyleType(SubtitleEditStyleEnum.VOICE_EDIT);
        voiceEditFragment.setTitle("FragmentSubtitleViewEdit");
        voiceEditFragment.setTouchEnabled(true);

        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != voiceEditFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(voiceEditFragment);
        bottomHelper.show(false);
    }

    /**
     * Outline panel (FontOutlineFragment), bound through openOutlineEditor and opened from the
     * bar's outline item.
     */
    void  showSubtitleEditFragment() {
        if (subtitleEditFragment == null) {
            subtitleEditFragment = FontOutlineFragment.newInstance();
            subtitleEditFragment.setTitleVisible(false);
            subtitleEditFragment.setStyleType(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        resolveSelectedSticker();

        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        subtitleEditFragment.openOutlineEditor(subtitleEditFragment,
                xunfeiFragment.selectedChildView, xunfeiFragment.subtitleSticker, xunfeiFragment.subtitleView);

        subtitleEditFragment.setStyleIndexes(subtitleIds);
        subtitleEditFragment.setTitle("FragmentSubtitleViewEdit");
        subtitleEditFragment.setTouchEnabled(true);

        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != subtitleEditFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(subtitleEditFragment);
        bottomHelper.show(false);
    }

    /**
     * Wordart style panel, bound through onShadowClick and opened from the bar's style item.
     */
    void  showEffectFragment() {
        if (effectFragment == null) {
            effectFragment = WordartStyleFragment.newInstance();
            effectFragment.setTitleVisible(false);
            effectFragment.setStyleType(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        resolveSelectedSticker();

        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        effectFragment.onShadowClick(effectFragment,
                xunfeiFragment.selectedChildView, xunfeiFragment.subtitleSticker, xunfeiFragment.subtitleView);

        effectFragment.setStyleIndexes(subtitleIds);
        effectFragment.setTitle("FragmentSubtitleViewEdit");
        effectFragment.setTouchEnabled(true);

        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != effectFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(effectFragment);
        bottomHelper.show(false);
    }

    /**
     * Art style panel; unlike the other bound panels, it gets no title string.
     */
    void  showArtStyleFragment() {
        if (artStyleFragment == null) {
            artStyleFragment = FragmentFontArtStyleMain.newInstance();
            artStyleFragment.setTitleVisible(false);
            artStyleFragment.setStyleType(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        resolveSelectedSticker();

        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        artStyleFragment.handleStyleClick(artStyleFragment,
                xunfeiFragment.selectedChildView, xunfeiFragment.subtitleSticker, xunfeiFragment.subtitleView);

        artStyleFragment.setStyleIndexes(subtitleIds);
        artStyleFragment.setTouchEnabled(true);

        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != artStyleFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(artStyleFragment);
        bottomHelper.show(false);
    }



    /**
     * Bubble panel (BubbleEditFragment), opened from the bar's bubble item and bound the same way
     * as the colour panel.
     */
    void showEditFragment() {
        if (editFragment == null) {
            editFragment = BubbleEditFragment.newInstance();
            editFragment.setTitleVisible(false);
            editFragment.setStyleType(SubtitleEditStyleEnum.VOICE_EDIT);
        }

        resolveSelectedSticker();

        if (xunfeiFragment == null || xunfeiFragment.selectedChildView == null ||
                xunfeiFragment.subtitleSticker == null || xunfeiFragment.subtitleView == null) {
            return;
        }

        editFragment.bindFromSticker(editFragment,
                xunfeiFragment.selectedChildView, xunfeiFragment.subtitleSticker, xunfeiFragment.subtitleView);

        editFragment.setStyleIndexes(subtitleIds);
        editFragment.setTitle("FragmentSubtitleViewEdit");
        editFragment.setTouchEnabled(true);

        Fragment currentFragment = bottomHelper.getFragment();

        if (currentFragment != null && currentFragment != editFragment) {
            bottomHelper.remove();
        }

        bottomHelper.setFragment(editFragment);
        bottomHelper.show(false);
    }


    /**
     * The container id is bottomContainer in this panel's own layout, so this must run after the
     * view is inflated.
     */
    private void setupBottomContainer(){
        bottomHelper = new FragmentSwitchHelper(this).setContainerId(R.id.bottomContainer);
        bottomHelper.setListener(new StyleBottomContainerListener(this));
    }

    //未指定贴纸时，取当前(或第一个)字幕控件作为编辑对象
    private void resolveSelectedSticker(){
        // There is nothing to do without a subtitle view. A sticker that is already chosen is
        // never replaced, so a selection made through setSubtitleTarget wins.
        if (xunfeiFragment.subtitleView == null || xunfeiFragment.subtitleSticker != null){
            return;
        }

        int currentId = xunfeiFragment.subtitleView.getCurrentViewIndex();

        // -1 means no child is current. The fallback takes the first key the map's key set yields;
        // for example, keys yielding 4 and then 8 pick child 4. With an empty map, currentId stays
        // -1.
        if (currentId == -1){
            Set<Integer> keys = xunfeiFragment.subtitleView.getImageViewMap().keySet();
            if (keys != null && keys.size() > 0){
                Object[] idArray = keys.toArray();
                currentId = (int)idArray[0];
            }
        }

        // An empty map ends the method here, so a -1 index with no children never reaches the
        // lookup.
        if (xunfeiFragment.subtitleView.getImageViewMap() == null ||
                xunfeiFragment.subtitleView.getImageViewMap().size() == 0){
            return;
        }
        SubtitleView.BaseChildView baseChildView = xunfeiFragment.subtitleView.getImageViewMap().get(currentId);
        // Only subtitle stickers are accepted. A child holding another sticker kind leaves the
        // selection empty, and the caller's four-target check then stops the panel.
        if (baseChildView == null || (!(baseChildView.getBaseSticker() instanceof SubtitleSticker))){
            return;
        }

        // The sticker and the child view are set together, so later show calls see a matching
        // pair.
        xunfeiFragment.subtitleSticker = (SubtitleSticker) baseChildView.getBaseSticker();
        xunfeiFragment.selectedChildView = xunfeiFragment.subtitleView.getImageViewMap().get(currentId);

    }

}
