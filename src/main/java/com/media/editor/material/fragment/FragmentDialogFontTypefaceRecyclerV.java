/*
 * Shows a horizontal list of downloadable fonts in a dialog and applies the chosen font to one
 * subtitle view. A caller first passes the target through handleTypefaceClick or setTarget.
 * onViewCreated then builds the title bar, and setupHelpers creates the TypefaceHelper, registers
 * this fragment as its listener and requests the font list. onSuccess stores the first group's
 * beans and posts a refresh task, and scrollToSelected posts a task that highlights the font
 * already in use. Item clicks either apply a downloaded font or start a download whose completion
 * comes back through onTypefaceDownloaded. The isXunfei flag chosen in setTarget sends each apply
 * either to TypefaceHelper or to applyToSubtitle. Control actions on the child view are turned off
 * in setupHelpers and turned back on in onDestroy.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字体列表展示弹框
 *
 */
public class FragmentDialogFontTypefaceRecyclerV extends MaterialFragmentBase implements TypefaceDownloadListener, FontDownloadListener {
    private RecyclerView recyclerView;
    private TitleBarHolder titleBar;
    private RelativeLayout container;
    private RelativeLayout titleLayout;
    private ProgressBar progressBar;
    /**
     * Container height in pixels; zero leaves the layout's own height in place.
     */
    private int height = 0;
    private MaterialTypeEnum materialType;
    TypefaceHelper fontHelper;
    private boolean showTitle = true;
    /**
     * When no caller sets this, onViewCreated sets it to VIDEO_EDIT.
     */
    private FromTypeEnum fromType;

    public FragmentDialogFontTypefaceRecyclerV() {
        isXunfei = false;
    }

    /**
     * The arguments bundle is empty; all state arrives later through setters and setTarget.
     */
    public static FragmentDialogFontTypefaceRecyclerV newInstance() {


        Bundle args = new Bundle();

        FragmentDialogFontTypefaceRecyclerV fragment = new FragmentDialogFontTypefaceRecyclerV();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFromType(FromTypeEnum formType) {
        this.fromType = formType;
    }

    private SubtitleSticker subtitleSticker;

    /**
     * The event is logged before the null checks, so it fires even when nothing happens. A
     * non-subtitle sticker returns without calling setTarget. A null sticker still calls
     * setTarget, with a null path and id. The subtitle sticker is stored on this instance, while
     * the target goes to the fragment passed in.
     */
    public void handleTypefaceClick(FragmentDialogFontTypefaceRecyclerV mFragmentFontTypeface, SubtitleView.BaseChildView targetView, BaseSticker sticker,
                                    SubtitleView subtitleView) {

        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");

        if (targetView == null || mFragmentFontTypeface == null) {
            return;
        }

        MaterialTypeEnum materialType = targetView.getType();
        String typefacePath = null;
        String fontId = null;
        if (sticker != null) {
            if (sticker instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) sticker;
            } else {
                return;
            }
            // If a getter throws, the path or id stays null, and setTarget still runs with no font
            // to preselect.
            try {

                typefacePath = ((SubtitleSticker) sticker).getFontTypefacePath();
                fontId = ((SubtitleSticker) sticker).getFontId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mFragmentFontTypeface.setTarget(targetView, typefacePath, fontId, materialType, subtitleView);

    }

    /**
     * targetView must be non-null, because getViewContent is called before any check. typefacePath
     * is matched later in scrollToSelected to find the current font.
     */
    public void setTarget(SubtitleView.BaseChildView targetView, String typefacePath, String fontId, MaterialTypeEnum materialType,
                          SubtitleView subtitleView) {
        this.childView = targetView;
        this.contentView = targetView.getViewContent();
        this.typefacePath = typefacePath;
        this.fontId = fontId;
        this.materialType = materialType;
        this.subtitleView = subtitleView;


        // A XunfeiSubtitleSticker sends every later apply through applyXunfeiFont; any other
        // sticker uses TypefaceHelper on the content view.
        if (targetView != null) {
            BaseSticker materialBSticker = targetView.getBaseSticker();
            if (materialBSticker != null && materialBSticker instanceof XunfeiSubtitleSticker) {
                isXunfei = true;
            } else {
                isXunfei = false;
            }
        } else {
            isXunfei = false;
        }


    }

    TypefaceRecyclerAdapter adapter;
    private List<FontTypefaceFragment> childFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_recyclerv_layout;
    }

    /**
     * The full server result; only the list of its first entry is ever shown.
     */
    private List<TypefaceBean> typefaceList;
    private Context context;
    String typefacePath;
    String fontId;
    TypefaceBean.ListBean selectedBean;
    ArrayList<TypefaceBean.ListBean> beanList;
    WordartHelper stickerHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach; onSuccess checks it to drop results that arrive after the fragment
        // has detached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    View contentView;
    private SubtitleView.BaseChildView childView;


    @Override
    public void onDestroy() {
        // Gives back the control actions that setupHelpers turned off for the child view, then
        // tells any dismiss listener.
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, true);
        }
        if (getDismissListener() != null) {
            getDismissListener().onDismiss(getDialog());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The save-draft entry is hidden only when the dialog is not full screen.
        if (!fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }

        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        container = (RelativeLayout) view.findViewById(R.id.rlContainer);
        stickerHelper = new WordartHelper();
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.typeface));
        // Only a positive height set through setHeight replaces the layout's container height.
        if (height > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.height = height;
            container.setLayoutParams(params);
        }

        // With no activity, setupHelpers never runs, so no font list is fetched and the buttons
        // get no listeners.
        if (getActivity() == null) return;


        setupHelpers();

        setCancelableOutside(true);

        titleBar.getCancelButton().setOnClickListener(new RecyclerApplyClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new RecyclerTypefaceClickListener(this));
        if (!showTitle) {
            titleLayout.setVisibility(View.GONE);
            // With the title bar gone, the container is pinned to the parent's top so no empty gap
            // is left.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.setLayoutParams(params);
        }
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public TitleBarHolder getTitleBar() {
        return titleBar;
    }

    public void setHeight(int height) {
        // Negative values are ignored, and the previous height stays.
        if (height < 0) return;
        this.height = height;
    }

    private final String TAG = "FragmentDialogFontTypefaceRecyclerV";


    private void setupHelpers() {
        fontHelper = new TypefaceHelper(this);
        // The listener must be set before the list request, so that onSuccess receives the result.
        fontHelper.setListener((FontDownloadListener) this);
        if (fontHelper != null) {
            // The progress bar is handed to the helper along with the list request.
            fontHelper.downloadTypefaceList(progressBar);
        }
        if (subtitleView != null) {
            // Turns off the view's control actions while the dialog is open; onDestroy turns them
            // back on.
            subtitleView.setControlActionFor(childView, false);
        }
    }

    /**
     * Needs beanList to be filled already, since the adapter is built on it; it returns without
     * doing anything once the fragment has no context.
     */
    final void setupRecycler() {

        if (getContext() == null) {
            return;
        }
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TypefaceRecyclerAdapter(beanList, context ,this);
        recyclerView.setAdapter(adapter);
        //点击条目事件处理
        adapter.setOnItemClickListener(new RecyclerItemDownloadListener(this));

        adapter.setSelectionListener(new RecyclerItemClickListener(this));
    }


    @Override
    public void onSuccess(List<TypefaceBean> typefaceList) {
        if (context == null) {
            return;
        }
        this.typefaceList = typefaceList;
        if (typefaceList == null || typefaceList.size() <= 0) {
            return;
        }
        // The cast needs getList to return an ArrayList; the beans of later groups are never
        // shown.
        ArrayList<TypefaceBean.ListBean> list = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
        beanList = list;

        if (list != null && list.size() > 0) {
            // The refresh task is posted before scrollToSelected posts its selection task, and
            // both run through ThreadUtils2.
            ThreadUtils2.post(new RecyclerRefreshTask(this));
            scrollToSelected();
        }

    }

    @Override
    public void onTypefaceDownloaded(String path, ArrayList<String> downloadPath, String material) {

        // Only a download that yields exactly one path is applied, and material is used as the
        // font id.
        if (downloadPath == null || downloadPath.size() != 1) {
            return;
        }

        applyFont(downloadPath.get(0), material);
    }

    /**
     * Turns each bean's id into a local font path and stops at the first path equal to
     * typefacePath. For example, with a current path of /a/f2.ttf and beans whose paths are empty,
     * /a/f1.ttf and /a/f2.ttf, the index is 2. Beans with no local file are skipped, so a font not
     * yet downloaded is never preselected.
     */
    private void scrollToSelected() {

        if (fontHelper == null || TextUtils.isEmpty(typefacePath)) {
            return;
        }

        if (typefaceList == null || typefaceList.size() <= 0) {
            return;
        }
        beanList = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();

        if (beanList == null || beanList.size() <= 0) {
            return;
        }
        int cacheIndex = -1;
        for (int i = 0; i < beanList.size(); i++) {
            TypefaceBean.ListBean bean = beanList.get(i);
            if (bean == null) {
                continue;
            }

            String id = bean.getId();
            String pathTmp = fontHelper.getFontPath(id);
            if (TextUtils.isEmpty(pathTmp)) {
                continue;
            }

            if (pathTmp.equals(typefacePath)) {
                cacheIndex = i;
                break;
            }
        }

        // A font that is not found leaves -1, and no selection task is posted.
        if (cacheIndex > -1) {
            ThreadUtils2.post(new RecyclerSelectTask(this, cacheIndex));
        }


    }

    /**
     * A null child is logged and ignored. Duplicates are allowed, and the returned list is the
     * live field, not a copy.
     */
    public List<FontTypefaceFragment> addChildFragment(FontTypefaceFragment child) {
        if (child == null) {
            Logger2.log(TAG, " addFragment fragment is null " + child);
            return childFragments;
        }
        childFragments.add(child);
        return childFragments;
    }

    public void removeChildFragment(FontTypefaceFragment fragment) {
        // Removes only the first match, and does nothing when the fragment is absent.
        if (childFragments.contains(fragment)) {
            childFragments.remove(fragment);
        }
    }

    @Override
    public void onError(int metarialPos, String path) {

    }


    /**
     * position indexes beanList directly, so beanList must already be filled by onSuccess
     * before any click arrives.
     */
    void handleItemClick(int position, TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder holder) {
        TypefaceBean.ListBean bean = beanList.get(position);

        // Preview statistics are sent only when a context exists and the build is not overseas.
        if(getContext()!=null&&! MediaApplication.isOverSea()){
            HashMap<String, String> map = new HashMap<>();
            map.put("materialId",bean.getId());
            StatisticsHelper.onEventWithParams(getContext(), "qhme_video_preview_font", map);
        }
        // A font that is not yet downloaded triggers a tap on its download icon and then returns.
        // The font is applied later, when onTypefaceDownloaded calls back.
        if (!fontHelper.isBeanDownloaded(bean)) {
            if (holder != null && holder.downloadIcon != null) {
                holder.downloadIcon.performClick();
            }
            return;
        }


        // Passes true for showIndex, which the download-completion path passes as false.
        if (isXunfei) {
            applyXunfeiFont(bean.getFilePath(), bean.getId(), true);
        } else {
            try {
                fontHelper.applyFont((RelativeLayout) contentView, bean.getFilePath(), bean.getId());
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // Sends the sticker's index, or -1 when no subtitle sticker was recorded, after the
            // font is applied.
            stickerHelper.postSizeEvent((RelativeLayout) contentView, subtitleSticker != null ? subtitleSticker.getIndex() : -1);
        }
    }


    public void clearSelection() {

        if (beanList != null) {
            // Each bean in the list must be non-null, since every one is dereferenced.
            for (TypefaceBean.ListBean bean : beanList) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Keeps at most one bean selected; the adapter must already exist, which setupRecycler
     * ensures.
     */
    public void selectBean(TypefaceBean.ListBean bean) {
        clearSelection();
        bean.setSelected(true);
        adapter.notifyDataSetChanged();
    }


    void startDownload(TypefaceBean.ListBean bean, View v) {
        // With no network, a toast is shown and the bean's status is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        // The clicked view's tag must hold its view holder. The bean is marked DOWNLOADING and the
        // icon is swapped for the progress wheel before the download starts.
        TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder holder = (TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder) v.getTag();
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.downloadBackground.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        fontHelper.downloadTypeface(bean, holder.progressWheel, holder.downloadBackground, null, null, this);
    }


    private SubtitleView subtitleView;

    //应用字体
    private void applyFont(String path, String id) {
        // Also returns when no target was set, so a download that ends before setTarget does
        // nothing.
        if (TextUtils.isEmpty(path) || contentView == null) {
            return;
        }
        TypefaceBean.ListBean selectedBean = adapter.getSelectedItem();
        // Skips a finished download if the user has since picked another font. For example, after
        // downloading A and then selecting B, A's callback carries id A, which is not B, so it is
        // ignored. With no selection, the font is applied.
        if (selectedBean != null && !selectedBean.getId().equals(id)) {
            return;
        }

        if (isXunfei) {
            applyXunfeiFont(path, id, false);
        } else {
            try {
                // Unlike handleItemClick, this path posts no size event after applying the font.
                fontHelper.applyFont((RelativeLayout) contentView, path, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直接将字体应用到指定的字幕视图
     */
    public void applyFontToView(BaseSubtitleRelativeView stickerView, String filePath, String id) {

        // Helpers are created on demand, so this works even when onViewCreated never ran.
        if (stickerHelper == null) {
            stickerHelper = new WordartHelper();
        }

        if (isXunfei) {
            // On the Xunfei path, stickerView is not used; the font goes to the stored subtitle
            // view instead.
            applyXunfeiFont(filePath, id, false);
        } else {
            if (fontHelper == null) {
                fontHelper = new TypefaceHelper(this);
            }
            try {
                fontHelper.applyFont(stickerView, filePath, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (stickerHelper == null) {
                stickerHelper = new WordartHelper();
            }
            stickerHelper.postSizeEvent(stickerView, subtitleSticker != null ? subtitleSticker.getIndex() : -1);
        }
    }

    private void applyXunfeiFont(String newTypefacePath, String newId, boolean showIndex) {

        // An empty path or id does nothing, so a bean with no file path is never applied.
        if (!TextUtils.isEmpty(newTypefacePath) && !TextUtils.isEmpty(newId)) {
            applyToSubtitle(subtitleView, selectedIds, new RecyclerStickerCallback(this, newTypefacePath, newId, showIndex));
        }
    }



    /**
     * Set only in setTarget, where it follows the target's sticker type.
     */
    private boolean isXunfei = false;

    public enum FromTypeEnum {
        /**
         * Each constant carries a numeric id and a display name.
         */
        VIDEO_EDIT(0, "精剪"), EDIT(1, "字幕样式"), XUNFEI(2, "讯飞字幕样式");
        private int id;
        private String name;

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Despite its name, setDate replaces the display name. Enum constants are shared by the
         * whole process, so the change affects every user.
         */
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
}
