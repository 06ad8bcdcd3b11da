/*
 * Hosts the media picker, a child MediaFolderFragment, and turns the picked media into editing
 * input. initParams and SetAddResListener configure it before its view exists; onViewCreated
 * builds the toolbar, creates and configures the picker and registers with FragmentNavigator2.
 * exportSelected goes through ImageToVideoCompletionCallback when the selection contains images
 * and otherwise straight to startEditing, which pairs picker clips with media and either starts
 * SimpleEditActivity, when an add-res listener is set, or fills the editor clip list and opens
 * EditFragment. The static cachedSelection and selectionMap carry a selection from one instance to
 * the next.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseOverlay;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditActivity;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.manager.ImageToVideoController;
import com.media.editor.view.NavTitleBar;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 素材选择界面
 */
public class SelectResFragment extends BaseFragment {
    private Context context;
    /**
     * Handed to the picker in onViewCreated only when non-empty.
     */
    private ArrayList<MaterialItem.SelectedItem> initialSelection;
    boolean hidden;




    /**
     * Static, so it outlives instances; filled by setSelectionCache and handed to every new picker
     * as pending items.
     */
    static private ArrayList<MaterialItem.SelectedItem> cachedSelection = new ArrayList<>();
    /**
     * Keyed by MediaBean and rebuilt from cachedSelection in setSelectionCache, so lookups rely on
     * MediaBean equals and hashCode.
     */
    public static Map<MediaBean, MaterialItem.SelectedItem> selectionMap = new HashMap<MediaBean, MaterialItem.SelectedItem>();

    private static final String TAG = "Fragment_SelectRes";
    /** 只允许选择1个资源 */
    private boolean singleSelect;
    /** 是否允许选择视频资源 */
    private boolean allowVideo;
    /** 是否允许选择图片 */
    private boolean allowImage;
    /** 是否可编辑 */
    private boolean allowEdit;
    /** 是否可裁剪 */
    private boolean allowCrop;
    /** 全部多少个 */
    private int limit;
    /** 是否排序 */
    private boolean allowSort;
    /** 是否全屏预览 */
    private boolean allowPreview;
    /** 是否旋转 */
    private boolean allowRotate;
    /** 是否过滤 */
    private boolean allowFilter;
    /**
     * Stores the picker options; they take effect only when onViewCreated builds the picker, so
     * this must be called before the view is created.
     */
    public void initParams(Fragment_SelectItems selectItemsFragment
            , ArrayList<MaterialItem.SelectedItem> initialSelection
            , boolean singleSelect
            , boolean allowVideo
            , boolean allowImage
            , boolean allowEdit
            , boolean allowCrop
            , int limit
            , boolean allowSort
            , boolean allowPreview
            , boolean allowRotate
            , boolean allowFilter) {
        itemsFragment = selectItemsFragment;
        this.initialSelection = initialSelection;
        this.singleSelect = singleSelect;
        this.allowVideo = allowVideo;
        this.allowImage = allowImage;
        this.allowEdit = allowEdit;
        this.allowCrop = allowCrop;
        this.limit = limit;
        this.allowSort = allowSort;
        this.allowPreview = allowPreview;
        this.allowRotate= allowRotate;
        this.allowFilter = allowFilter;
    }


    private Fragment_SelectItems itemsFragment;

    /**
     * Assigned in onViewCreated; getSelectedMedia, startEditing, onActivityResult and
     * AddResListenerAdapter dereference it, so they need the view to exist first.
     */
    MediaFolderFragment picker;



    @Override
    public void onDestroy() {
        FragmentNavigator2.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_selectres, container, false);
        return v;
    }

    public NavTitleBar toolbar;

    /**
     * When set, editing goes to SimpleEditActivity and the toolbar title changes; it must be set
     * before onViewCreated to reach the picker.
     */
    AddResListener addResListener;
    /**
     * Passed to SimpleEditActivity; when called it re-selects the given media in this fragment's
     * picker.
     */
    AddResListener defaultListener = new AddResListenerAdapter(this);

    //选择资源完成 跳转EDIT
    public void exportSelected(List<MediaBean> selected){
        ImageToVideoController imageToVideoController = new ImageToVideoCompletionCallback(this, selected,selected);
        // With images in the selection, genVideos on the callback runs instead of startEditing;
        // without images editing starts right away.
        if(imageToVideoController.checkHasImage()){
            imageToVideoController.genVideos();
        }else{
            startEditing(selected);
        }
    }

    void startEditing(List<MediaBean> selected){
        AnimaManager.update();
        ArrayList<MaterialItem.SelectedItem> clips = picker.getSelectedItems();
        ArrayList<MaterialItem.SelectedItem> cl = new ArrayList<>();
        // Clips and media are paired by position and the shorter list sets the count, e.g. 3
        // picker clips and 2 media give 2 entries; each copy keeps the clip's settings but points
        // at the paired media.
        for (int i = 0; i < clips.size() && i < selected.size(); i++)
        {
            MaterialItem.SelectedItem clip = new MaterialItem.SelectedItem();
            clip.copyFrom(clips.get(i));
            clip.mediaBean = selected.get(i);
            cl.add(clip);
        }

        if (addResListener != null)
        {
            SimpleEditActivity.start(getContext(), selected, cl, new AddResListListener(SelectResFragment.this), defaultListener, true);
        }
        else
        {
            // Without a listener and with nothing paired, no editing screen is opened.
            if(cl.size() >= 1){
                skipToEditFragment(selected, cl,null,this);
            }
        }
        AnimaManager.update();
    }

    boolean needsConversion(List<MediaBean> selected) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void skipToEditFragment(List<MediaBean> selected, ArrayList<MaterialItem.SelectedItem> cl, Fragment_SelectItems selectItemsFragment , SelectResFragment selectResFragment) {
        Logger2.log("WriteToFile\t", SelectResFragment.class.getName()+"\tskipToFragment_Edit start");
        LoadingHelper.getInstance().show(getActivity());
        for (int i = 0; i < selected.size(); i++)
        {
            MediaBean mb = selected.get(i);
            // A bean that already carries MediaData is reused; getSelectedMedia clears that field,
            // so beans from there take the else branch and are rebuilt.
            if (mb.mediaData != null) {
                MediaData d = mb.mediaData;
                if(d != null && !TextUtils.isEmpty(d.path)){

                    EditorController.getSimpleInstance().getClipList().add(d);
                }
            }else {
                MediaData sd = new MediaData();
                // Video and draft beans and image beans are filled by different SortFragment
                // helpers; other types leave sd as constructed.
                if (mb.type == MediaBean.TYPE_VIDEO||mb.type==MediaBean.TYPE_DRAFT){
                    SortFragment.fillMediaData(sd, mb);
                }else if (mb.type == MediaBean.TYPE_IMAGE){
                    SortFragment.fillImageMediaData(sd, mb);
                }
                // endTimeOld takes endTime except for an image whose endTimeOld is exactly
                // 1000*1000*10.
                if(sd.type!=MediaData.TYPE_IMAGE|| sd.endTimeOld!=1000 * 1000 * 10){
                    sd.endTimeOld =sd.endTime;
                }
                // Entries without a path are left out of the clip list but are still stored on the
                // bean.
                if(!TextUtils.isEmpty(sd.path)){
                    EditorController.getSimpleInstance().getClipList().add(sd);
                }
                mb.mediaData = sd;
            }
        }

        // Resolution is copied from the current video settings before those settings are written
        // out and reset below.
        SimpleEditConfig.resolutionWidth=VideoSettingController.getInstance().getResolutionWidth();
        SimpleEditConfig.resolutionHeight=VideoSettingController.getInstance().getResolutionHeight();
        SimpleEditConfig.aspectRatio=SimpleEditConfig.resolutionWidth/SimpleEditConfig.resolutionHeight;
        FlowLogToFile.getInstance().createNewFileLog();
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");

        // reset runs after listToFile, so the file receives the settings in use before the reset.
        VideoSettingController.getInstance().reset();
        editor_context.getInstance().notifyClipChanged();
        EditFragment fragment=new EditFragment();
        fragment.setContext(context);
        FragmentNavigator2.open(fragment, 0, 0, 0, 0);

        // This fragment leaves navigation once EditFragment has been opened.
        FragmentNavigator2.unregister(this);


    }

    /**
     * Collects the media behind the picker's selected clips in picker order, skipping clips
     * without media, and clears each bean's MediaData so skipToEditFragment rebuilds it from the
     * bean.
     */
    final List<MediaBean> getSelectedMedia()
    {
        ArrayList<MaterialItem.SelectedItem> clips = picker.getSelectedItems();
        List<MediaBean> ret = new ArrayList<MediaBean>();
        for (int i = 0; i < clips.size(); ++i)
        {
            MediaBean mb = clips.get(i).mediaBean;
            if (mb != null) {
                mb.mediaData = null;
                ret.add(mb);
            }
        }
        return ret;
    }


    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        RelativeLayout toolbarLayout = v.findViewById(R.id.toolbar_item);
        toolbar = new SelectResActionListener(this,toolbarLayout);
        // The title depends on whether an add-res listener was set before the view was created.
        if(addResListener!=null){
            toolbar.setTitle(ResourceUtil.getString(R.string.select_video));
        }else{
            toolbar.setTitle(ResourceUtil.getString(R.string.video_create));
        }
        toolbar.setNextText(ResourceUtil.getString(R.string.next_step));

        toolbar.setNextTextColor("#FFFFFF");

        toolbar.setNextTextAlpha(0.3f);

        toolbar.setLastText(ResourceUtil.getString(R.string.back));

        toolbar.hideBackButton();
        toolbar.hideNextButton();

        toolbar.setRootVisibility(View.GONE);

        Logger2.log("WriteToFile\t", SelectResFragment.class.getName()+"\tmAddresListener : "+addResListener);
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The local picker is configured here with the options from initParams and then stored in
        // the field.
        MediaFolderFragment picker = new MediaFolderFragment();
        picker.setContext(context);
        picker.setSelectOptions(itemsFragment, allowVideo, allowImage, allowEdit, allowCrop, limit, allowSort, allowPreview, allowRotate, allowFilter);
        // A null or empty initial selection is not passed on.
        if (initialSelection != null && initialSelection.size() > 0)
        picker.setPendingSelection(initialSelection, true);
        transaction.replace(R.id.fragment_container, picker);
        // The commit allows state loss, so the replace is still done if the host state was already
        // saved; the setters after it act on the same picker object.
        transaction.commitAllowingStateLoss();
        picker.setOneAtATime(singleSelect);
        picker.setBottomBar(this);
        picker.setPendingItems(cachedSelection);
        this.picker = picker;
        // Links the picker back to the items fragment when one was given in initParams.
        if (itemsFragment != null)
            itemsFragment.setFolderFragment(this.picker);
        //传递addResListener
        picker.SetAddResListener(addResListener);
        FragmentNavigator2.register(this, v, 0, 0, 0, 0);

        CourseOverlay.show(context,(ViewGroup)v, toolbarLayout, toolbar);

        RelativeLayout root_view = v.findViewById(R.id.root_view);
        root_view.setOnClickListener(new EmptyClickListener(this));
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        // The picker is told about the change before super and its folders are refreshed after it.
        hidden = isHidden;
        if (picker != null)
            picker.onHiddenChanged(isHidden);
        super.onHiddenChanged(isHidden);
        if (picker != null)
            picker.notifyFolders();
    }

    public void attachContext(Context context){
        this.context=context;
    }

    public void SetAddResListener(AddResListener addResListener) {
        this.addResListener = addResListener;
    }

    /**
     * Clears only the map; cachedSelection is kept.
     */
    public static void clearSelectionMap() {
        SelectResFragment.selectionMap.clear();
    }

    /**
     * Replaces the cache with the given entries (null leaves it empty) and rebuilds the map from
     * it; when two entries share a MediaBean the later one stays in the map. The parameter shadows
     * the static field, hence the qualified names.
     */
    public static void setSelectionCache(ArrayList<MaterialItem.SelectedItem> cachedSelection) {
        SelectResFragment.cachedSelection.clear();
        if (cachedSelection != null) SelectResFragment.cachedSelection.addAll(cachedSelection);
        SelectResFragment.selectionMap.clear();
        for (int i = 0; i < SelectResFragment.cachedSelection.size(); ++i)
        {
            SelectResFragment.selectionMap.put(SelectResFragment.cachedSelection.get(i).mediaBean, SelectResFragment.cachedSelection.get(i));
        }
    }

    public void updateSelection(ArrayList<MaterialItem.SelectedItem> selectedItems) {
        // Does nothing before onViewCreated has created the picker.
        if (picker != null)
            picker.updateSelected(selectedItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the picker first, then to super.
        picker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
