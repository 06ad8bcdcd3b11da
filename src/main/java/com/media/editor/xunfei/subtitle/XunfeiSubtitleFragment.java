/*
 * Subtitle editing overlay over the editor preview. It has a title bar with cancel and confirm
 * buttons above a tab pager with two titles, and the pager's adapter uses this fragment as its
 * fragment factory. The caller supplies the recognised rows with either media data (mode 0) or
 * record data (mode 1), plus the target sticker and subtitle view, and then places the fragment
 * with setupBottomHelper. The public selection fields are shared with the style panel, which fills
 * them when they are empty. Batch replace, refresh and close requests arrive as EventBus events on
 * the main thread while the fragment is attached. Closing removes the fragment through the same
 * helper that showed it, and onDestroy restores the preview and the save-draft button.
 */
package com.media.editor.xunfei.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.material.adpter.XunfeiPagerAdapter;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XunfeiSubtitleFragment extends Fragment implements KeyEventListener {
    public static final String TAG = "j";
    public SubtitleView.BaseChildView selectedChildView;   //选中的文字
    public SubtitleSticker subtitleSticker;         //贴纸对象
    public SubtitleView subtitleView;               //文字容器
    public NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;

    private TitleBarHolder titleBarHelper;
    private RelativeLayout containerLayout;
    private  RelativeLayout titleLayout;
    /**
     * In mode 1 with no target sticker, offsetX is handed to the edit page as its start index.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Rows the edit page works on; updateResults refills this same list object, and
     * remapStickerIds rewrites its sticker ids in place.
     */
    private List<WebLfasrData> lfasrDataList;
    private XunfeiPagerAdapter tabAdapter;
    /**
     * Filled by loadTabTitles when the view is created and handed to the pager adapter.
     */
    private List<String> tabTitles = new ArrayList<>();
    private View rootView;
    private boolean firstLaunch = true;
    boolean styleTracked = false; //样式页展示过，埋点一次
    public String subtitleId = ""; //生成文字模板的id (如果是空串代表没有生成)
    private MediaData mediaData; //视频导入，字幕模板模板改变的数据
    private SubtitleClipParams recordData;  //语音录制，字幕模板改变的数据
    private int replaceMode = 0;    //替换字幕文本的方式   0--视频导入， 1-语音录制
    private XunfeiSubtitleEditFragment subtitleEditFragment; //字幕编辑中心 修改文字
    private BaseEditFragment editCallback;
    /**
     * Created only by setupBottomHelper; closeEditor uses it to remove this fragment and does
     * nothing if it was never created.
     */
    private FragmentSwitchHelper bottomHelper;
    /**
     * Replaced by each getStyleFragment call, so it always refers to the newest style panel.
     */
    private SubtitleStyleFragment stylePanel;
    /**
     * Created on the first batch replace event and reused for later ones.
     */
    private BatchSubtitleHelper replaceHelper;
    public static XunfeiSubtitleFragment newInstance() {
        Bundle bundle = new Bundle();
        XunfeiSubtitleFragment fragment = new XunfeiSubtitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //关闭窗口
    @Override
    public void onDestroy() {
        // Reverses what onViewCreated set up: the preview animates back, the save-draft button
        // returns and key events stop coming here. The animation call is guarded so that a failure
        // there does not skip the other two steps.
        super.onDestroy();
        try {
            EditFragment.getInstance().animatePreview(true, new int[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EditFragment.setSaveDraftVisible(true);
        EditFragment.removeOnKeyDownListener(this);
    }

    //关联事件
    @Override
    public void onAttach(Context context) {
        // Registration lasts from attach to detach, so the event handlers below fire only while
        // the fragment is attached. Editing on the subtitle view is switched off for that time,
        // but only if the view was already set when the fragment attached.
        super.onAttach(context);
        EventBusHelper.register(this);
        if (subtitleView != null) {
            subtitleView.isEnabledEdit = false;
        }

    }

    //取消关联事件
    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
        if (subtitleView != null) {
            subtitleView.isEnabledEdit = true;
        }
    }
    /**
     * Puts this fragment into containerId of containerFragment and shows it; closeEditor later
     * removes it through the same helper.
     */
    public void setupBottomHelper(Fragment containerFragment, int containerId) {
        bottomHelper = new FragmentSwitchHelper(containerFragment);
        bottomHelper.setContainerId(containerId);
        bottomHelper.setFragment(this);
        bottomHelper.show(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RefreshXunfeiSubtitleEvent event) {
        // A refresh only asks the current edit page to reload, and dismissSubtitleEdit does that
        // only when the page exists and is visible.
        if (event == null){
            return;
        }

        dismissSubtitleEdit();
    }

    /**
     * 关闭窗口 的事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.CloseXunfeiSubtitleEvent event) {
        if (event == null){
            return;
        }

        closeEditor();
    }

    /**
     * 修改字幕事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.BatchSubtitleReplaceEvent event) {
        if (event == null){
            return;
        }

        SubtitleBean bean = event.subtitleBean;
        List<Integer> stickerList = event.stickerList;

        // The replace runs only with a subtitle view and at least one sticker id. replaceMode
        // decides whether the media data or the record data drives it.
        if (bean != null && subtitleView != null && stickerList != null && stickerList.size() != 0){
            common.logger.Logger2.debug("mtest", "BatchSubtitleReplaceEvent " + " stickerList.size: " + stickerList.size());
            if (replaceHelper == null){
                replaceHelper = new BatchSubtitleHelper();
            }

            if (replaceMode == 0){ //字幕模板 之后的字幕编辑中心 修改文本
                replaceHelper.modifySubtitles(subtitleView, bean, stickerList, mediaData, null);

            } else if (replaceMode == 1){
                replaceHelper.modifySubtitlesFromVoice(subtitleView, bean, stickerList, recordData, null);
            }

            // The template id is recorded afterwards through a UI-thread post, and the confirm
            // button then reports it.
            ThreadUtils2.runOnUiThread(new SetSubtitleIdRunnable(this, bean));
        }
    }

    /**
     * 字幕生成之后，传递过来数据
     * @param stickData
     * @param subtitleView
     */
    public void setSubtitleTarget(SubtitleSticker stickData, SubtitleView subtitleView) {
        this.subtitleSticker = stickData;
        this.subtitleView = subtitleView;
        // Only a XunfeiSubtitleSticker selects its child view, which is looked up by the sticker's
        // index. For any other sticker, selectedChildView keeps its previous value.
        if (subtitleSticker != null && subtitleSticker instanceof XunfeiSubtitleSticker && subtitleView != null) {
            selectedChildView = this.subtitleView.getImageViewMap().get(subtitleSticker.getIndex());
        }
    }

    /**
     * 生成文字模板之后的数据
     * @param offsetX
     * @param offsetY
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Mode 0 entry point. It must be called before the pages are requested, because the page
     * getters choose their data by replaceMode.
     */
    public void setMediaData(BaseEditFragment editFragment, List<WebLfasrData> datas, MediaData _mediaData){
        this.editCallback = editFragment;
        this.lfasrDataList = datas;
        this.mediaData = _mediaData;
        this.replaceMode = 0;
    }

    /**
     * Mode 1 entry point, with the same ordering rule as setMediaData.
     */
    public void setRecordData(BaseEditFragment editFragment, List<WebLfasrData> datas, SubtitleClipParams params){
        this.editCallback = editFragment;
        this.lfasrDataList = datas;
        this.recordData = params;
        this.replaceMode = 1;
    }

    /**
     * A new recognition finished: its results (WebLfasrData rows; other entries are skipped)
     * replace the rows the panel edits, in place, so the edit page holding the list sees them.
     */
    public void updateResults(List results) {
        if (results == null) {
            return;
        }
        List<WebLfasrData> rows = new ArrayList<>();
        for (Object o : results) {
            if (o instanceof WebLfasrData) {
                rows.add((WebLfasrData) o);
            }
        }
        // When no list was set yet, the new list is adopted. Otherwise the existing object is
        // cleared and refilled, so a results list with no WebLfasrData empties it.
        if (lfasrDataList == null) {
            lfasrDataList = rows;
        } else {
            lfasrDataList.clear();
            lfasrDataList.addAll(rows);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The save-draft button is hidden and key events are routed here until onDestroy reverses
        // both steps.
        view.setClickable(false);
        EditFragment.setSaveDraftVisible(false);
        EditFragment.addOnKeyDownListener(this);
        try {
            EditFragment.getInstance().animatePreview(false, new int[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView = view;
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();

        containerLayout = (RelativeLayout) view.findViewById(R.id.rlContainer);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smartTablayout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        containerLayout.setClickable(true);

        // The pager height is fixed at 200dp before its pages exist.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(MediaApplication.getAppContext(), 200.0F);
        viewPager.setLayoutParams(layoutParams);
        viewPager.requestLayout();
        loadTabTitles();

        //延迟初始化ViewPager和标题栏
        ThreadUtils2.postDelayed(new InitViewsRunnable(this), 220L);

        // Resetting the flag lets the second-page statistics event fire once for each view
        // creation.
        styleTracked = false;
    }

    /**
     * Adds two titles from string resources; StyleTabPageListener treats position 1, the second
     * title, as the style page.
     */
    private void loadTabTitles(){
        tabTitles.add(ResourceUtil.getString(R.string.FragmentDialogXFSubtitleModify1));
        tabTitles.add(ResourceUtil.getString(R.string.FragmentDialogXFSubtitleModify2));
    }

    /**
     * Runs 220 ms after view creation through InitViewsRunnable. The same StyleTabPageListener
     * instance is added to the pager and also set on the tab layout.
     */
    final void initViewPager(){

        tabAdapter = new XunfeiPagerAdapter(getChildFragmentManager(), tabTitles);
        tabAdapter.setFragmentFactory(this);

        viewPager.setAdapter(tabAdapter);

        StyleTabPageListener listener = new StyleTabPageListener(this);

        viewPager.addOnPageChangeListener(listener);

        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(listener);


    }

    /**
     * The title text is left empty. Cancel only closes, while confirm also reports the template id
     * and passes a null sticker before closing.
     */
    final void initTitleBar(){
        titleBarHelper = new TitleBarHolder(titleLayout);
        titleBarHelper.setTitle("");

        titleBarHelper.getCancelButton().setOnClickListener(new CloseClickListener(this));

        titleBarHelper.getConfirmButton().setOnClickListener(new SubtitleCompleteClickListener(this));

    }

    //关闭窗口的主方法
    public void closeEditor() {
        // The VIP sign is hidden on every close, whichever button or event triggered it.
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment)getParentFragment()).showVipTopSign(false, "font");
        }
        if (bottomHelper != null) {
            bottomHelper.removeWithDelay(false);
        }
    }

    public int getLayoutId(){
        return R.layout.fragment_subtitle_sticker_container;
    }

    //拉取窗口内的Fragment
    public XunfeiSubtitleEditFragment getSubtitleEditFragment(){
        // Each call builds a new edit page and keeps it, so dismissSubtitleEdit reaches the latest
        // one. Mode 0 starts at the selected sticker's row, and mode 1 uses offsetX instead when
        // no sticker is set. With any other mode, neither data setter is called.
        subtitleEditFragment = XunfeiSubtitleEditFragment.newInstance();
        if(replaceMode == 0){
            subtitleEditFragment.setSubtitleData(lfasrDataList, mediaData, findSelectedIndex());

        } else if(replaceMode == 1){
            subtitleEditFragment.setVoiceData(lfasrDataList, recordData, subtitleSticker == null? offsetX:findSelectedIndex());
        }

        subtitleEditFragment.setStickerEditor(this);

        return subtitleEditFragment;
    }

    public SubtitleStyleFragment getStyleFragment(){
        // Each call builds a new style panel linked back to this fragment, so the two share the
        // selection fields; the panel's mode follows replaceMode.
        stylePanel = SubtitleStyleFragment.newInstance();
        if(replaceMode == 0){
            stylePanel.setMediaData(mediaData);

        } else if(replaceMode == 1){
            stylePanel.setRecordData(recordData);
        }
        stylePanel.setXunfeiFragment(this);
        return stylePanel;
    }

    private void dismissSubtitleEdit(){
        if (subtitleEditFragment != null && subtitleEditFragment.isVisible()){
            subtitleEditFragment.reloadLrc();
        }
    }

    /**
     * 按映射表替换stickerId
     * @param idMap
     */
    public void remapStickerIds(HashMap<Integer, Integer> idMap){
        // Applies only when the map has exactly one entry per row. Each matched entry is removed
        // after use, so the caller's map is consumed and a mapping changes at most one row.
        // Example: rows [5,5,6] with the map {5→9, 6→10, 7→11} become [9,5,10], leaving {7→11}.
        if (idMap == null || lfasrDataList == null || idMap.size() != lfasrDataList.size()){
            return;
        }

        for (int i = 0; i < lfasrDataList.size(); i++) {
            int oldId = lfasrDataList.get(i).stickerId;
            if (idMap.containsKey(oldId)){
                int newId = idMap.get(oldId);
                lfasrDataList.get(i).stickerId = newId;
                idMap.remove(oldId);
            }
        }
    }

    //根据stickerId查找下标
    private int findSelectedIndex(){
        // Returns the position of the row whose stickerId equals the sticker's index; for example,
        // ids [3,7,9] with index 7 give 1. A missing sticker, missing rows or no match all give 0,
        // so row 0 is the default.
        if(subtitleSticker == null || lfasrDataList == null){
            return 0;
        }

        int stickerId = subtitleSticker.getIndex();
        for (int i = 0; i < lfasrDataList.size(); i++) {
            int id = lfasrDataList.get(i).stickerId;
            if (stickerId == id){
                return i;
            }
        }
        return 0;
    }

    /**
     * While registered, every key down and key up is reported as handled, whatever the key.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * 按键功能
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }


}
