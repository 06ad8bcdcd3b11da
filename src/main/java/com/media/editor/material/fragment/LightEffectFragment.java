/*
 * Shows the light-effect material list and applies a chosen effect as a picture-in-picture video
 * in the edit fragment. On view creation it reads the shared playback offset, wires the page-state
 * retry listener and creates a LightEffectDownloadHelper, whose callback passes the loaded list to
 * populateCards. populateCards builds a "none" group plus one card group per effect type and
 * installs the view factories and click listeners, which all index the same list by group minus
 * one. Item clicks go through onItemClick: entries with status NONE start a download, and
 * downloaded entries go to applyEffect, which posts the sticker insertion 600 ms later. selectedId
 * and selectedIndex record the current effect and are read and reset by the listener classes and
 * the visibility callback.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.material.helper.LightEffectDownloadHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.ProgressWheel;
import com.media.editor.view.cardrecycle.CardScrollUpView;
import com.media.editor.view.cardrecycle.TypeDataItem;
import com.media.editor.view.cardrecycle.TypeGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 光效素材列表页
 */
public class LightEffectFragment extends Fragment {
    /**
     * Created anew on each initHelper call, including retries from the page-state listener;
     * populateCards and startDownload use it to resolve an effect type's local directory.
     */
    private LightEffectDownloadHelper lightEffectHelper;

    /**
     * Set in onAttach and cleared in onDetach; LightEffectLoadCallback checks it for null before
     * populating cards, and the factories and type listener load images with it.
     */
    Context context;
    /**
     * Built from context in initViews; both view factories inflate their cards with it.
     */
    LayoutInflater inflater;
    PageStateLayout pageStateLayout;
    CardScrollUpView cardScrollView;
    String logTag = "FragmentLightEffect";
    /**
     * Group list given to the card view: entry 0 is the "none" group and group i + 1 holds the
     * items of effect type i in the loaded list.
     */
    private List<TypeGroup> cardItems = new ArrayList<>();

    /**
     * Pixel sizes converted in initViews from 80, 104 and 108 dp and passed to layoutGroups.
     */
    private int typeViewWidth;
    private int itemWidth;
    private int itemHeight;

    /**
     * Passed negated as the fourth argument of the download call, so the default false passes
     * true.
     */
    boolean mobileDenied = false;
    /**
     * Id of the effect currently applied; empty means none. A non-empty value makes applyEffect
     * delete the earlier picture-in-picture video, and the type listener's "none" click empties it
     * again.
     */
    String selectedId = "";

    /**
     * 30 dp in pixels, used by the type click listener as thumbnail padding when shouldAnim is
     * false.
     */
    int paddingPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 30.0F);
    /**
     * Directory of the most recent download, taken from the helper for the clicked type;
     * startDownload stops when it is empty.
     */
    private String downloadDir;
    long seekPosition = 0L;
    /**
     * Sticker index of the applied effect, -1 for none; the visibility callback selects or
     * unselects that sticker and applyEffect deletes the video at it.
     */
    int selectedIndex = -1;

    public static LightEffectFragment newInstance() {
        Bundle args = new Bundle();
        LightEffectFragment fragment = new LightEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }


    /**
     * Becoming visible asks the edit fragment's playback helper to restore playback and reselects
     * the applied sticker; becoming hidden marks the helper inactive, stops restoring and
     * unselects the sticker.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null) {
                StickerPlaybackController helper = fragment.getMediaHelper();
                if (helper != null) {
                    helper.restorePlayback = true;
                }
                if (selectedIndex != -1) {
                    fragment.subtitleView.setSelectedSticker(selectedIndex);
                }
            }
        } else {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
                if (fragment != null) {
                    StickerPlaybackController helper = fragment.getMediaHelper();
                    if (helper != null) {
                        helper.active = false; //  不在激活状态了
                        helper.restorePlayback = false;
                    }
                    if (selectedIndex != -1) {
                        fragment.subtitleView.unselectView(selectedIndex);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_light_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        initViews(view);
        EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
        if (fragment != null) {
            // Example: a shared offset of 12000 against a duration of 10000 is reset to 0; a
            // duration of -1 keeps the offset as read.
            seekPosition = EditFragment.getSharedOffset();
            long duration = fragment.getDuration2();
            if (duration != -1) {
                if (seekPosition >= duration) {
                    seekPosition = 0L;
                }
            }
        }
        // Retry clicks on the error pages call initHelper again, which rebuilds the helper and
        // reloads the list.
        pageStateLayout.setOnStatePageClickListener(new LightEffectStateListener(this));
        // Runs after initViews because loading is handed pageStateLayout, which initViews looks
        // up.
        initHelper();
    }

    /**
     * Main-thread handler for the delayed sticker insertion; onDestroy removes all its pending
     * callbacks, so an effect clicked less than 600 ms before destruction is never inserted.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Exposed through isReady and setReady; nothing else in this class reads or changes it.
     */
    boolean ready = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
        if (fragment != null) {
            StickerPlaybackController helper = fragment.getMediaHelper();
            if (helper != null) {
                // Playback restoring is turned off before the helper is released.
                helper.restorePlayback = false;
                helper.release();
            }
        }

    }

    /**
     * Must run after onAttach, since the size conversions and the inflater use context.
     */
    private void initViews(View view) {
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        cardScrollView = view.findViewById(R.id.cardScrollView);
        typeViewWidth = Tools.dpToPx(context, 80F);
        itemWidth = Tools.dpToPx(context, 104F);
        itemHeight = Tools.dpToPx(context, 108F);
        inflater = LayoutInflater.from(context);
    }

    void populateCards(List<LightEffectBean> list) {
        // Null or empty input leaves the current cards and listeners untouched.
        if (list != null && list.size() > 0) {
            cardItems.clear();
            TypeGroup none = new TypeGroup(0, null);
            none.index = 12;
            cardItems.add(none);
            for (int i = 0; i < list.size(); i++) {
                LightEffectBean bean = list.get(i);
                // A null type is skipped but still uses up its index, so group ids stay aligned
                // with list positions: the group id is i + 1 and the factories read list.get(group
                // - 1).
                if (bean == null) {
                    continue;
                }

                List<TypeDataItem> items = new ArrayList<>();
                String effectDir = lightEffectHelper.getEffectDir(bean);
                List<LightEffectBean.ListBean> childItemList = bean.getList();
                for (int j = 0; j < childItemList.size(); j++) {
                    LightEffectBean.ListBean itemBean = childItemList.get(j);
                    if (itemBean == null) {
                        continue;
                    }
                    TypeDataItem dataItem = new TypeDataItem();
                    // Each item id is its position j in the type's child list, counting skipped
                    // null children, so the item factory and item listener can index getList()
                    // with it directly.
                    dataItem.typeDataItemId = j;
                    dataItem.leftMarginDp = 1;
                    items.add(dataItem);
                    // Each child's download status is refreshed against the type's directory
                    // before layout; the item factory and onItemClick read that status.
                    lightEffectHelper.refreshDownloadStatus(effectDir, itemBean);
                }

                TypeGroup group = new TypeGroup(i + 1, items);
                group.index = 4;
                // Only the last group gets a 12 dp right margin (offset).
                if (i == list.size() - 1) {
                    group.offset = 12;
                }
                cardItems.add(group);
            }

            cardScrollView.setInitTypeView(new LightEffectTypeViewFactory(this, list));

            /*
             * itemView Factory
             */
            cardScrollView.setInitItemView(new LightEffectItemViewFactory(this, list));

            // 4 dp gap between items; itemHeight - itemWidth is the difference between the 108 dp
            // and 104 dp sizes, about 4 dp after conversion.
            int itemMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 4.0F);
            cardScrollView.layoutGroups(cardItems, typeViewWidth,
                    typeViewWidth, itemHeight, itemWidth,
                    itemHeight - itemWidth, itemHeight, itemMargin);

            /*
            * TypeClickListener
            */
            cardScrollView.setOnTypeClickListener(new LightEffectTypeClickListener(this, list));

            /*
            * Item ClickListener
            */
            cardScrollView.setOnItemClickListener(new LightEffectItemClickListener(this, list));
        }
    }

    final void initHelper() {
        lightEffectHelper = new LightEffectDownloadHelper(this);
        lightEffectHelper.setListener(new LightEffectLoadCallback(this));
        // Results come back through LightEffectLoadCallback, which calls populateCards or switches
        // the page state.
        lightEffectHelper.loadEffects(pageStateLayout);
    }

    final void onItemClick(LightEffectBean typeBean, LightEffectBean.ListBean itemBean, View view) {
        if (itemBean == null || view == null) {
            return;
        }
        // DOWNLOADING and any other status ignore the click, so taps during a download start
        // nothing new.
        switch (itemBean.getDownloadStatus()) {
            case NONE:
                startDownload(typeBean, itemBean, view);
                break;
            case LOADED:
                applyEffect(itemBean, itemBean.getFilePath());
                break;
            default:
                break;
        }

    }

    private void startDownload(LightEffectBean typeBean, final LightEffectBean.ListBean itemBean, View view) {
        // Without a network connection only a toast is shown and the item's status stays
        // unchanged.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        if (typeBean == null) return;
        downloadDir = lightEffectHelper.getEffectDir(typeBean);
        if (TextUtils.isEmpty(downloadDir)) return;
        // The status is set before the download begins, so further taps fall into onItemClick's
        // default branch.
        itemBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        ImageView vipTag = view.findViewById(R.id.vip_tag);
        // A VIP item's tag is hidden while the progress wheel shows; DownloadCallback is given the
        // tag, both views and the target path.
        if (itemBean.getVip() == 1 && vipTag != null) {
            vipTag.setVisibility(View.GONE);
        }
        final ImageView imageDownload = view.findViewById(R.id.ivDownload);
        final ProgressWheel pwDownload = view.findViewById(R.id.progressWheel);
        imageDownload.setVisibility(View.GONE);
        pwDownload.setVisibility(View.VISIBLE);

        FileDownloader fd = new FileDownloader();
        // Target is directory + item id + the URL's file suffix, e.g. "/x/light/" with id "7" and
        // a ".mp4" URL gives "/x/light/7.mp4"; no separator is inserted, so the directory must
        // already end with one.
        final String filePath = downloadDir + itemBean.getId() + FileUtil.getFileSuffix(itemBean.getDownurl());
        fd.download(getActivity(), itemBean.getDownurl(), filePath, !mobileDenied, new DownloadCallback(this, pwDownload, itemBean, imageDownload, vipTag, filePath));
    }

    /**
     * Applies the item only if its file exists; the VIP tag is updated either way.
     */
    final void applyEffect(LightEffectBean.ListBean itemBean, String downloadFilePath) {
        if (itemBean == null) return;
        // Example: choosing a second effect while selectedId is set deletes the video at
        // selectedIndex, then posts ApplyStickerTask 600 ms later; selectedId changes at once,
        // before the task runs.
        if (downloadFilePath != null && new File(downloadFilePath).exists()) {
            final EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null) {
                if (!TextUtils.isEmpty(selectedId)) {
                    fragment.deletePipVideoAt(selectedIndex);
                }
                mainHandler.postDelayed(new ApplyStickerTask(this, itemBean, fragment, downloadFilePath), 600);
                selectedId = itemBean.getId();

            }
        }
        /*
         * 强制刷新美化界面的vip标识为显示或隐藏
         */
        // Remembered for the panel's confirm (BeautifyClickListener), which raises the VIP prompt.
        vipEffectUsed = itemBean.getVip() == 1;
        // The sign is only updated when the parent is a MeihuaFragment with a bottom panel; under
        // any other parent it is left as it was.
        if (itemBean.getVip() == 1) {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof MeihuaFragment) {
                    if (((MeihuaFragment) getParentFragment()).bottomFragment != null) {
                        ((MeihuaFragment) getParentFragment()).bottomFragment.showVipTopSign(true, "light");
                    }
                }
            }
        } else {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof MeihuaFragment) {
                    if (((MeihuaFragment) getParentFragment()).bottomFragment != null) {
                        ((MeihuaFragment) getParentFragment()).bottomFragment.showVipTopSign(false, "light");
                    }
                }
            }
        }
    }

    /** The light effect applied last is a VIP one (getVip() == 1). */
    private boolean vipEffectUsed;

    public boolean isVipEffectUsed() {
        return vipEffectUsed;
    }

    public void setVipEffectUsed(boolean vipEffectUsed) {
        this.vipEffectUsed = vipEffectUsed;
    }

    /**
     * selectedId starts as an empty string, so this is false until applyEffect stores an id and
     * again after the "none" type is chosen.
     */
    public boolean hasSelectedId() {
        return selectedId != null && !TextUtils.isEmpty(selectedId);
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
