/*
 * Hosts the subtitle picker: a tab bar of subtitle categories over a ViewPager of list pages, and
 * it turns the item a user picks into a subtitle sticker. Categories are requested through
 * subtitleManager, which reports back through onClassifiesLoaded or onLoadFailed, and the results
 * are posted to the UI thread. A pick arrives in onSubtitleSelectEvent, which first removes or
 * unselects the previously added sticker. It then hands the bean to subtitleDrawHelper, and the
 * sticker is created in subtitleTVSuccess through stickerHelper. The static fields operateStyle,
 * keepSubtitleDirty and subtitlePropertyMap are shared by every instance. They are reset by
 * confirmOperate, cancelOperate and onDestroy.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.adpter.SubtitleTabPagerAdapter;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.bean.SubtitlePropertyBean;
import com.media.editor.material.bean.SubtitleShowStyleEnum;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.callback.SubtitleCallback;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper2;
import com.media.editor.material.helper.SubtitleViewHelper;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 字幕分类和分类列表页面
 */

public class FragmentSubtitleClassify extends BaseContextFragment implements SubtitleCallback, SubtitleListener {
    /**
     * Receives the delete, unselect, cancel and confirm notifications. It can be set before or
     * after onCreate, because both onCreate and setMaterialCallback pass it to stickerHelper once
     * both exist.
     */
    private MaterialSource materialCallback;//素材回调监听器
    //业务类
    private SubtitleHelper subtitleManager;//字幕管理类
    private SubtitleStickerHelper2 stickerHelper;//贴字幕实现类
    private SubtitleBitmapGenerator subtitleEditHelper;//字幕位图生成
    private SubtitleViewHelper subtitleDrawHelper;//字幕绘制

    //View
    private Context attachedContext;
    private View rootView;
    private TitleBarHolder titleHelper;
    private ChoiceBarView titleBar;

    PageStateLayout pageStateLayout;
    /**
     * This list and classifyTitles are handed to pagerAdapter in initViewPager. An empty
     * classifyTitles is what loadClassifies and onVisibleHook treat as "categories not loaded
     * yet".
     */
    List<SubtitleClassifyBean> classifyBeans = new ArrayList<>();//存放字幕分类Bean
    List<String> classifyTitles = new ArrayList<>();//和分类对应的标题值
    SubtitleTabPagerAdapter pagerAdapter;//顶部分类标题 和下面fragment的适配器
    private int pageSize = 30;
    /**
     * Child list pages register and unregister here through addFragment and removeFragment. The
     * list is the target of selection and hidden-state fan-out, which matches pages by
     * getTagPageNum against selectedFragmentId.
     */
    private List<SubtitleListFragment> subtitleFragments = new ArrayList<>();//子字幕列表

    TabLayout tabLayout;//字幕分类
    private ViewPager viewPager;//字幕列表
    private ProgressBar progressBar; //用于显示正在加载的进度条。
    TabLayoutHelper pageHelper;
    private RelativeLayout netErrorLayout;//用于显示网络异常的提示布局。

    /**
     * The argument bundle stays empty, so all configuration (manager, callback, styles, flags) has
     * to come from the setters after construction.
     */
    public static FragmentSubtitleClassify newInstance() {
        Bundle args = new Bundle();
        FragmentSubtitleClassify fragment = new FragmentSubtitleClassify();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
        HashMap<String, SubtitlePropertyBean> properties = SubtitleHelper.loadProperties();
        if (properties != null && properties.size() > 0) {
            subtitlePropertyMap.clear();
            subtitlePropertyMap.putAll(properties);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attachedContext = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化成员变量stickerhelper  接口SubtitleCallback  SubtitleListener
        stickerHelper = new SubtitleStickerHelper2();
        if (materialCallback != null) {
            stickerHelper.setMaterialListener(materialCallback);
            stickerHelper.setKind(fontCategory);
        }
        subtitleEditHelper = new SubtitleBitmapGenerator();
        subtitleEditHelper.setCallback(this);
        subtitleDrawHelper = new SubtitleViewHelper();
        subtitleDrawHelper.setListener(this);
        EventBusHelper.register(this);
        subtitleHelper = new TypefaceHelper(this);
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_NOTHING applies to the whole activity window, so the layout is not resized or
        // panned when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        rootView = inflater.inflate(R.layout.subtitle, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //阻止贴纸列表点击之后传递到下层，例如点回了预览界面。
        view.setOnTouchListener(new TouchConsumeListener3(this));
        pageStateLayout = rootView.findViewById(R.id.pageStateLayout);
        tabLayout = rootView.findViewById(R.id.subtitle_tl);
        viewPager = rootView.findViewById(R.id.subtitle_vp);
        progressBar = rootView.findViewById(R.id.progressBar);
        netErrorLayout = rootView.findViewById(R.id.rlNetError);
        titleLayout = rootView.findViewById(R.id.rlTitle);

        if (getActivity() == null) {
            return;
        }

        // In RECYCLER_VIEW style the category tabs are never shown; initViewPager applies the same
        // rule again when it sets the tab visibility.
        if (showStyle == SubtitleShowStyleEnum.RECYCLER_VIEW) {
            tabLayout.setVisibility(View.GONE);
        }

        titleHelper = new TitleBarHolder(view);
        titleHelper.setTitle(ResourceUtil.getString(R.string.subtitle));
        initViewPager();
        titleHelper.getCancelButton().setOnClickListener(new SubtitleCancelClickListener(this));
        titleHelper.getConfirmButton().setOnClickListener(new SubtitleSureClickListener(this));
        //不显示titleBar时隐藏掉
        if (showTitleBar == false) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            viewPager.setLayoutParams(layoutParams);
        }

        pageStateLayout.setOnStatePageClickListener(new ClassifyStateListener(this));


        if (enabled) {
            pendingLoad = true;
            onVisibleHook();
        } else {
            loadClassifies();
        }
    }


    @Override
    public void onVisibleHook() {
        super.onVisibleHook();
        if (pendingLoad && visibleToUser && !this.loadRequested) {
            refreshSubtitles();
            if (classifyTitles != null && classifyTitles.size() == 0 && subtitleManager != null) {
                if (!loadRequested) {
                    this.loadRequested = true;
                }
                subtitleManager.loadSubtitles(pageStateLayout);
            }
        }
    }

    @Override
    protected void onVisibleLoad() {
        super.onVisibleLoad();
        onVisibleHook();
    }

    //列表标题栏适配
    private void initViewPager() {
        pageHelper = new TabLayoutHelper();
        pagerAdapter = new SubtitleTabPagerAdapter(getChildFragmentManager(), classifyTitles);
        pagerAdapter.setFragment(this);
        if (subtitleManager != null) {
            pagerAdapter.setSelectionHelper(subtitleManager);
        }
        pagerAdapter.setClassifies(classifyBeans);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pageHelper.setViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new ClassifyTabSelectedListener(this));
        // The tabs start out invisible, or gone in RECYCLER_VIEW style.
        tabLayout.setVisibility(showStyle == SubtitleShowStyleEnum.RECYCLER_VIEW ? View.GONE : View.INVISIBLE);
    }


    /**
     * MODIFY shows the confirm label; ADD, any other style and a null style all show the add
     * label.
     */
    private void updateTitleText() {
        if (titleBar == null) {
            return;
        }

        if (operateStyle == SubtitleOperateStyleEnum.ADD) {
            titleBar.setConfirmText(ResourceUtil.getString(R.string.add));
        } else if (operateStyle == SubtitleOperateStyleEnum.MODIFY) {
            titleBar.setConfirmText(ResourceUtil.getString(R.string.confirm));
        } else {
            titleBar.setConfirmText(ResourceUtil.getString(R.string.add));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            notifyHiddenChanged(hidden);
        } else {
            notifyHiddenChanged(hidden);
        }
    }

    /**
     * Only the first page whose tag number equals selectedFragmentId is told, and only when a tab
     * is selected. With selectedFragmentId still -1 and pages numbered 0, 1 and 2, no page matches
     * and nothing is forwarded.
     */
    private void notifyHiddenChanged(boolean hidden) {
        if (tabLayout == null) {
            return;
        }
        final int selectedTabPosition = tabLayout.getSelectedTabPosition();
        if (subtitleFragments != null && subtitleFragments.size() > 0 && selectedTabPosition > -1) {
            for (int i = 0; i < subtitleFragments.size(); i++) {
                if (subtitleFragments.get(i).getTagPageNum() == selectedFragmentId) {
                    subtitleFragments.get(i).onHiddenChanged(hidden);
                    break;
                }
            }

        }
    }

    /**
     * operateStyle is static, so this changes the style for every instance. Passing false then
     * clears the selection look on every page other than the selected one.
     */
    public void setOperateStyle(SubtitleOperateStyleEnum operateStyle) {
        this.operateStyle = operateStyle;
        updateTitleText();

        logTag = "";
        notifySubtitleFragments(false);
    }

    public void setEditingSticker(SubtitleSticker editingSticker) {
        this.editingSticker = editingSticker;
    }

    /**
     * Unlike onVisibleHook, this path does not set loadRequested, so a second call while titles
     * are still empty issues another request.
     */
    final void loadClassifies() {
        if (classifyTitles != null && classifyTitles.size() == 0) {
            if (subtitleManager != null) {
                subtitleManager.loadSubtitles(pageStateLayout);
            }
        }
    }


    /**
     * The argument must be non-null because setListener is called on it directly. It should be set
     * before the view is created if pagerAdapter is to receive it as its selection helper.
     */
    public void setSubtitleManager(SubtitleHelper subtitleManager) {
        this.subtitleManager = subtitleManager;
        this.subtitleManager.setListener((SubtitleCallback) this);
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }


    /**
     * Each constant carries an id (0, 1 or 2) and a display label. Enum constants are single
     * shared instances, so setId and setDate change the values for the whole process.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        XUNFEI_STYLE(1, "讯飞字幕样式"),
        WORDART_EDIT(2, "艺术字");

        private int id;
        private String name;

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDate(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }


    @Override
    public void onClassifiesLoaded(List<SubtitleClassifyBean> classifyBeans) {
        if (classifyBeans == null || classifyBeans.size() == 0) {
            return;
        }
        if (attachedContext == null || getActivity() == null) {
            Logger2.e(FragmentSubtitleClassify.class.getName(), " onSubClassifySuccess context is null");
            return;
        }
        if (hasSubtitleAdded) {
            subtitleManager.buildProperties(subtitlePropertyMap, classifyBeans);
        }
        getActivity().runOnUiThread(new ClassifyTabsUpdateTask(this, classifyBeans));
    }

    @Override
    public void onLoadFailed(final int statusCode, String result) {
        if (attachedContext == null) {
            Logger2.e(FragmentSubtitleClassify.class.getName(), " onSubClassifyFailure context is null");
            return;
        }
        // Unlike onClassifiesLoaded, this checks only attachedContext. getActivity() is not checked here.
        getActivity().runOnUiThread(new SubtitleClassifyTask(this, statusCode));
    }

    /**
     * Returns the live internal list, not a copy. A null page is logged and skipped, but the same
     * page can be added twice.
     */
    public List<SubtitleListFragment> addFragment(SubtitleListFragment fragmentSubTitle) {
        if (fragmentSubTitle == null) {
            Logger2.debug(StickerClassifyFragment.class.getName(), " addFragment fragmentSubTitle is null " + fragmentSubTitle);
            return subtitleFragments;
        }
        subtitleFragments.add(fragmentSubTitle);
        return subtitleFragments;
    }

    /**
     * Removes only the first equal entry, so a page added twice stays registered once.
     */
    public void removeFragment(SubtitleListFragment fragmentSubTitle) {
        if (subtitleFragments.contains(fragmentSubTitle)) {
            subtitleFragments.remove(fragmentSubTitle);
        }
    }

    public void setSubtitleId(int subtitleId) {
        this.subtitleId = subtitleId;
    }

    /**
     * Either call order with onCreate works: if stickerHelper already exists, the callback and
     * current font category are pushed to it immediately.
     */
    public void setMaterialCallback(MaterialSource materialCallback) {
        this.materialCallback = materialCallback;
        if (stickerHelper != null) {
            stickerHelper.setMaterialListener(materialCallback);
            stickerHelper.setKind(fontCategory);
        }
    }

    public MaterialSource getMaterialCallback() {
        return this.materialCallback;
    }

    public void setFontCategory(String kind) {
        this.fontCategory = kind;
    }

    /**
     * subtitleId is not reset here, so calling this twice reports the same id for deletion twice.
     */
    private void deleteSticker() {
        if (subtitleId != -1 && this.materialCallback != null) {
            materialCallback.onMaterialDeleted(MaterialTypeEnum.SUBTITLE, subtitleId, MaterialCompoundStatus.CHANGE, false);
        }
    }

    /**
     * Uses the same guard as deleteSticker, but the callback only gets the UNSELECT status, not
     * the id.
     */
    private void unselectSticker() {
        if (subtitleId != -1 && this.materialCallback != null) {
            materialCallback.onSubtitleConfirmed(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.UNSELECT);
        }
    }

    public void setHasSubtitleAdded(boolean hasSubtitleAdded) {
        this.hasSubtitleAdded = hasSubtitleAdded;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    private RelativeLayout titleLayout;

    /**
     * 字幕列表中的一个子项点击则生成了此事件 <p/>
     * 先删除上一次添加的相同id的贴纸，再根据选中的字幕新增一个贴纸
     */
    public void onSubtitleSelectEvent(EventbusEvents.SubtitleSelectEvent event) {
        if (event == null) {
            return;
        }
        editType = "";
        jsonArtText = "";
        stickerText = "";
        if (deleteMode) {
            unselectSticker();
        } else {
            //选中字幕之前 先删除掉上一次的字幕。
            if (subtitleId != -1 && getParentFragment() != null && getParentFragment() instanceof PreviewState) {
                SubtitleSticker sticker = ((PreviewState) getParentFragment()).getSubtitleSticker(subtitleId);
                if (sticker != null) {
                    editType = sticker.getEditType();
                    jsonArtText = sticker.jsonArtText;
                    stickerText = sticker.getText();
                }
            }
            Log.d("mtest", "preViewDelete  subtitleId: " + subtitleId);
            deleteSticker();
        }

        selectedSubtitle = event.getSubtitleBean();
        if (selectedSubtitle != null) {
            if (this.isXunfeiSticker) {
                LoadingHelper.getInstance().showLoading(getActivity());
                EventbusEvents.SubtitleEditEvent subEv = new EventbusEvents.SubtitleEditEvent();
                subEv.subtitleBean = selectedSubtitle;
                subEv.stickerList = this.selectedIds;
                EventBusHelper.post(subEv);
            } else {
                if (eventLocked) {
                    return;
                }
                eventLocked = true;
                Log.d("mtest", "onSubtitleSelectedEvent  生成新字幕 ");
                subtitleSelected2(selectedSubtitle);
            }
        }
        //请求选中的前缀ID
        selectedTabIndex = event.tabIndex;
        //请求选中的位置
        selectedIndex = event.position;
        //请求选中的fragment对象
        selectedFragmentId = event.fragmentId;

        notifySubtitleFragments(true);
    }

    /**
     * @param showStatus true 则已选中
     */
    //使字幕fragment出现选中效果 卸载之前选中的样式
    final void notifySubtitleFragments(boolean showStatus) {
        if (subtitleFragments != null && subtitleFragments.size() > 0) {
            for (SubtitleListFragment s : subtitleFragments) {
                //取消被选中的fragment的已选中状态。
                if (s.getTagPageNum() != selectedFragmentId) {
                    s.dispatchSelectionChange(showStatus);
                }
            }
        }
    }

    public boolean flagOne = false;

    /**
     * Stored geometry is applied only when hasSubtitleAdded is set. A previous word-art sticker's
     * edited text replaces the bean text only if all of these hold: its art text and plain text
     * are both non-empty and they differ. For example, art text "A" and plain text "B" give "B",
     * while "A" and "A" keep the bean's own text. The cast is needed because subtitlePropertyMap
     * is a raw HashMap.
     */
    private void subtitleSelected2(SubtitleBean subtitleBean) {
        if (subtitleBean == null) {
            ToastUtils.showShortToast("subtitleSelected() 选中的字幕信息为空 subtitleBean: " + subtitleBean);
            Logger2.e("lzj", "subtitleSelected() 选中的字幕信息为空 subtitleBean: " + subtitleBean);
            return;
        }

        if (hasSubtitleAdded) {
            String jsonFilePath = subtitleBean.getJsonFilePath();
            if (!TextUtils.isEmpty(jsonFilePath) && jsonFilePath.contains("subtitle")) {
                if (SubtitleEditTypeEnum.WORDART.getName().equals(editType) && !TextUtils.isEmpty(jsonArtText) && !TextUtils.isEmpty(stickerText) && !jsonArtText.equals(stickerText)) {
                    subtitleBean.setText(stickerText);
                }
            }
            final String categoryid = subtitleBean.getCategoryid();
            final String json = subtitleBean.getJson();
            String key = subtitleManager.buildPropertyKey(categoryid, json);
            if (!TextUtils.isEmpty(key)) {
                SubtitlePropertyBean spb = (SubtitlePropertyBean) subtitlePropertyMap.get(key);
                if (spb != null) {
                    float rotageDegree = spb.getRotageDegree();
                    float scale = spb.getScale();
                    float translateX = spb.getTranslateX();
                    float translateY = spb.getTranslateY();
                    subtitleBean.setRotageDegree(rotageDegree);
                    subtitleBean.setScale(scale);
                    subtitleBean.setTranslateX(translateX);
                    subtitleBean.setTranslateY(translateY);
                    subtitleBean.setPropertyIndex(spb.getIndex());
                }
            }
        }

        keepSubtitleDirty = true;
        stickerHelper.setSubtitleBean(subtitleBean);
        // attachedContext becomes null after onDetach, so a selection arriving after detach passes
        // a null context to the helper.
        subtitleDrawHelper.loadSubtitle(attachedContext, subtitleBean);
    }


    /**
     * Clears the selection look on every page except the one recorded in selectedFragmentId.
     */
    private void refreshSubtitles() {
        notifySubtitleFragments(false);
    }

    @Override
    public void subtitleTVFail(String message) {
    }

    //这方法执行了sticker的添加
    @Override
    public void subtitleTVSuccess(String name, String text, Bitmap bitmap, float scaleFactor, BaseSubtitleRelativeView subtitleRelativeView, SubtitleBean subtitleBean) {
        //keepStickerStyle 在cancelOperate()中设置为true，此时保持原贴纸的位置和大小
        if (editingSticker != null && keepStickerStyle) {
            stickerHelper.addSubtitleSticker(name, text, bitmap, editingSticker.getScaleFactor(), editingSticker.getStartTime(),
                    editingSticker.getEndTime(), (int) editingSticker.getTranslateX(), (int) editingSticker.getTranslateY(), editingSticker.getRotateDeg(),
                    true, subtitleRelativeView, subtitleBean);
            Logger2.debug("更换字幕样式", " noChangeSubtitleSticker.getScaleFactor() :" + editingSticker.getScaleFactor());
            keepStickerStyle = false;
            editingSticker = null;
        } else if (editingSticker != null && operateStyle == SubtitleOperateStyleEnum.MODIFY) {
            // A modify keeps the original time range but places the new sticker at 0,0 with no
            // rotation and the freshly rendered scale. subtitleId is not updated here.
            stickerHelper.addSubtitleSticker(name, text, bitmap, scaleFactor, editingSticker.getStartTime(),
                    editingSticker.getEndTime(), 0, 0, 0f, false, subtitleRelativeView, subtitleBean);
        } else {
            // Fresh add: the sticker spans 0 to 3 * 1000, which is presumably milliseconds, so 3
            // seconds. Scale, translation and rotation come from the bean when one is given; it may hold the
            // values restored from subtitlePropertyMap. Only this branch stores the returned id in
            // subtitleId, which deleteSticker later uses to remove this sticker before the next
            // selection.
            float scale = scaleFactor;
            int translateX = 0, translateY = 0;
            float rotation = 0f;
            if (subtitleBean != null) {
                scale = subtitleBean.getScale();
                // The int casts truncate toward zero, so a stored translation of 12.7 becomes 12
                // and -3.9 becomes -3.
                translateX = (int) subtitleBean.getTranslateX();
                translateY = (int) subtitleBean.getTranslateY();
                rotation = subtitleBean.getRotageDegree();
            }
            subtitleId = stickerHelper.addSubtitleSticker(name, text, bitmap, scale, 0, 3 * 1000,
                    translateX, translateY, rotation, false, subtitleRelativeView, subtitleBean);

            Log.d("mtest", "添加字幕 subtitleId: " + subtitleId);
            // The parent is told only in the fresh-add branch, and only when it is a PreviewState.
            if (getParentFragment() != null && getParentFragment() instanceof PreviewState) {
                ((PreviewState) getParentFragment()).onSubtitleAdded();
            }
        }
        AdSwitchHelper.getInstance().setDeleteMode(deleteMode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.StickerRefreshEvent event) {
    }

    /**
     * 收到该事件后解除选中锁定，允许再次生成字幕。
     *
     * @param event 视图变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.ViewChangedEvent event) {
        // Without this, every non-Xunfei selection after the first one would return early in
        // onSubtitleSelectEvent.
        eventLocked = false;
    }

    /**
     * 选中新的item
     * @param fragmentTag 子fragment的标记
     * @param subTitleFrg 子字幕列表
     */
    public void onFragmentTitleCheck(String fragmentTag, SubtitleListFragment subTitleFrg) {
        if (viewPager == null || classifyTitles == null) {
            return;
        }
        final int currentItem = viewPager.getCurrentItem();
        if (classifyTitles.size() <= currentItem) {
            return;
        }
        final String s = classifyTitles.get(currentItem);
        Logger2.debug(StickerClassifyFragment.class.getName(), "  title: " + s + "  fragmentId: " + fragmentTag);
        if (fragmentTag.startsWith(s) && subTitleFrg != null &&
                operateStyle == SubtitleOperateStyleEnum.ADD) {
            subTitleFrg.onReload();
        }
    }

    /**
     * viewpager 显示和隐藏触发
     *
     * @param visibleToUser 是否对用户可见
     */
    public void setVisibleToUser(boolean visibleToUser) {
        // Stores the flag and clears the selection look on the other pages, but does not itself
        // start the deferred load; that happens only through onVisibleHook.
        this.visibleToUser = visibleToUser;
        refreshSubtitles();
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    private boolean keepStickerStyle = false;
    private String fontCategory = "";

    @Override
    public void onReset() {
        if (subtitleManager != null) {
            subtitleManager.reset();
        }
    }


    /**
     * A null style does nothing. ADD resets state, reports the cancel and removes the sticker,
     * then clears the shared style. MODIFY keeps its style: it removes the replacement and
     * re-renders the original sticker from its JSON and background paths at scale 1.0. It also
     * sets keepStickerStyle, so the next subtitleTVSuccess re-adds the sticker with its original
     * geometry and times.
     */
    final void cancelOperate() {
        if (operateStyle == SubtitleOperateStyleEnum.ADD) {
            if (subtitleManager != null) {
                subtitleManager.reset();
            }
            if (this.materialCallback != null) {
                materialCallback.onMaterialCancelled(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.OPERATE_CANCEL);
            }
            stickerHelper.deleteSubtitle();
            keepSubtitleDirty = false;
            operateStyle = null;
        } else if (operateStyle == SubtitleOperateStyleEnum.MODIFY) {
            if (subtitleManager != null) {
                subtitleManager.reset();
            }
            stickerHelper.deleteSubtitle();
            if (editingSticker != null) {
                keepStickerStyle = true;
                SubtitleBean bean = new SubtitleBean();
                bean.setJsonFilePath(editingSticker.getTextJsonPropertyPath()); // 字幕样式使用这个
                bean.setBgFilePath(editingSticker.getPath()); // 字幕背景使用这个
                subtitleEditHelper.generate(MediaApplication.getAppContext(), editingSticker.getText(), bean, 1.0f);
                stickerHelper.setSubtitleBean(bean);
            }
            keepSubtitleDirty = false;
        }
    }

    /**
     * Clears the shared style and the edited sticker before reporting CONFIRM, so a later
     * cancelOperate finds a null style and does nothing.
     */
    final void confirmOperate() {
        if (subtitleManager != null) {
            subtitleManager.reset();
        }
        keepSubtitleDirty = false;
        editingSticker = null;
        operateStyle = null;
        if (this.materialCallback != null) {
            materialCallback.onSubtitleConfirmed(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.CONFIRM);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.selectedSubtitle != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("categoryId", this.selectedSubtitle.getCategoryid());
            map.put("type", this.selectedSubtitle.getId());
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_subtitle", map);
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }

        keepSubtitleDirty = false;
        editingSticker = null;
        operateStyle = null;
        EventBusHelper.unregister(this);
    }

    /**
     * 艺术字贴纸回调
     */
    public void onWordartSticker(String text, Bitmap bitmap, float scaleFactor) {
        deleteSticker();
        subtitleTVSuccess("WordartSticker", text, bitmap, scaleFactor, null, null);
    }

    //这个索引，记录着分页所选中的位置。
    private int selectedTabIndex = -1;
    //记录当前选中的位置
    private int selectedIndex = -1;
    //当前所选中的列表fragment的ID值
    private int selectedFragmentId = -1;
    /**
     * Id returned by the fresh-add branch of subtitleTVSuccess; -1 means no sticker has been added
     * by this fragment.
     */
    public int subtitleId = -1;
    /**
     * Read in onViewCreated and initViewPager, so it must be set before the view is created to
     * change the tabs.
     */
    public SubtitleShowStyleEnum showStyle; //显示的样式
    /**
     * Passed as the sticker list of the Xunfei edit event without copying, so the receiver sees
     * the caller's list.
     */
    protected List<Integer> selectedIds;

    public int getSubtitleId() {
        return selectedTabIndex;
    }

    /**
     * Only the tab index is reset; selectedIndex and selectedFragmentId keep their values.
     */
    public void resetSubtitleIndex() {
        this.selectedTabIndex = -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectedFragmentId() {
        return selectedFragmentId;
    }

    public void setSelectedIds(List<Integer> ids) {
        this.selectedIds = ids;
    }

    /**
     * A null style is stored as GRID_VIEW, so showStyle is never null after this call.
     */
    public void setShowStyle(SubtitleShowStyleEnum style) {
        this.showStyle = style;
        if (showStyle == null) {
            showStyle = SubtitleShowStyleEnum.GRID_VIEW;
        }
    }

    /**
     * 是否要显示title
     */
    private boolean showTitleBar = true;

    /**
     * 从不同页面进入的标记，包括 精剪、讯飞字幕编辑样式、艺术字编辑
     */
    private FromTypeEnum fromType;
    /**
     * 是否讯飞字幕贴纸
     */
    private boolean isXunfeiSticker = false;
    private boolean deleteMode = false;//删除模式

    /**
     * Decides which path the next selection takes: only a child whose sticker is a
     * XunfeiSubtitleSticker enables the loading-plus-event path, and a null child turns it off.
     */
    public void onChildViewSelected(SubtitleView.BaseChildView currentViewInfo, SubtitleSticker sticker, SubtitleView subtitleView) {
        if (currentViewInfo != null) {
            BaseSticker bSticker = currentViewInfo.getBaseSticker();
            if (bSticker != null && bSticker instanceof XunfeiSubtitleSticker) {
                this.isXunfeiSticker = true;
            } else {
                this.isXunfeiSticker = false;
            }
        } else {
            this.isXunfeiSticker = false;
        }
    }

    TypefaceHelper subtitleHelper;
    private SubtitleSticker editingSticker;//字幕贴纸
    private String jsonArtText;  //艺术字贴纸保存的属性文字。
    private String stickerText;  //贴纸的原始文字
    private String editType;
    private boolean eventLocked = false;//生成字幕期间防止重复处理选中事件

    private boolean hasSubtitleAdded;

    SubtitleBean selectedSubtitle; // 最后选中的字幕的bean

    /**
     * 标记需要在控件第一次被用户看到的时候再加载。
     */
    private boolean pendingLoad;
    //是否已请求加载分类数据
    private boolean loadRequested;

    /**
     * Static and public: set true when a subtitle is selected, false on cancel, confirm and
     * destroy, and shared by every instance.
     */
    public  static boolean keepSubtitleDirty = true;

    //当前字幕操作类型
    public static SubtitleOperateStyleEnum operateStyle = SubtitleOperateStyleEnum.ADD;

    /**
     * Raw static map from keys built by buildPropertyKey to SubtitlePropertyBean values. It is
     * filled in onAttach, rebuilt in onClassifiesLoaded, and read in subtitleSelected2 to restore
     * rotation, scale, translation and index.
     */
    public static HashMap subtitlePropertyMap = new HashMap();

}
