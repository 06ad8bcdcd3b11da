/*
 * Picture-in-picture resource picker that swaps an official video list and a local media folder
 * list in one container through PipMaterialPager. listType picks the first tab, and a radio group
 * and two buttons switch tabs afterwards. The photo tab shows the title bar's add button and the
 * video tab hides it. A selected item arrives as an EventBus SelectEvent on a background thread
 * and is stored as a path and a MediaBean. The fragment is registered with the bus in onCreate and
 * unregistered in onDestroy, which also restores SelectResHelper's default mode after
 * onViewCreated switched it to scale mode.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.MediaFolderFragment;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.helper.PipMaterialDownloadHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.NavTitleBar;

import common.logger.Logger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 画中画-素材列表
 */
public class FragmentPIPMaterialList extends Fragment {
    private final String tag = "FragmentPIPMaterialList";
    private RadioGroup typeRadioGroup;
    PipOfficialListFragment videoListFragment;
    MediaFolderFragment photoListFragment;
    private PipMaterialClassifyFragment listTypeHolder;
    RadioButton officialRadio, officialPhotoRadio;
    Button officialButton, officialPhotoButton;
    private FrameLayout listContainer;
    NavTitleBar titleView;
    /**
     * Written by onEvent on an EventBus background thread, so it can change while the UI thread is
     * reading it.
     */
    String selectedPath;
    /**
     * Set together with selectedPath from the same event.
     */
    MediaBean selectedMedia;
    MaterialBaseHelper currentMaterial;
    FragmentPIPMaterialList.PipMaterialPager pagerHelper;
    PipMaterialDownloadHelper materialSource;
    public final static int VIDEO_LIST_TYPE = 101;
    public final static int PHOTO_LIST_TYPE = 102;
    /**
     * Any value other than VIDEO_LIST_TYPE opens the photo tab; for example the default 0 or 102
     * both call showPhotoList.
     */
    int listType;

    /**
     * Source-retention IntDef limiting list-type values to the two constants above.
     */
    @IntDef({VIDEO_LIST_TYPE, PHOTO_LIST_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ListType {
    }

    /**
     * Binds MaterialBaseHelper to this fragment so it can show, hide and swap the content fragment
     * in the container.
     */
    public class PipMaterialPager extends MaterialBaseHelper {
        public PipMaterialPager(Fragment holder) {
            super(holder);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pip_material_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(new ConsumeTouchListener(this));
        final RelativeLayout titleLayout = view.findViewById(R.id.title_pip);
        // The next button and text start hidden and appear only when the photo tab is shown.
        titleView = new PipNextHandler(this, titleLayout);
        titleView.setTitle(ResourceUtil.getString(R.string.select_res));
        titleView.setLastText(ResourceUtil.getString(R.string.cancel));
        titleView.setNextText(ResourceUtil.getString(R.string.add));
        titleView.hideNextButton();
        titleView.hideNextText();
        titleView.setBackgroundColor(Color.TRANSPARENT);
        officialButton = view.findViewById(R.id.btnOfficialM);
        officialPhotoButton = view.findViewById(R.id.btnOfficialPhotoM);
        officialRadio = view.findViewById(R.id.rbOfficialM);
        officialPhotoRadio = view.findViewById(R.id.rbOfficialPhotoM);
        typeRadioGroup = view.findViewById(R.id.rgBottom);
        listContainer = view.findViewById(R.id.flListContainer);
        // This installs the video list as content before pagerHelper.show, so the video list is
        // displayed first even when the photo tab follows.
        initMaterialList();
        pagerHelper.show();
        photoListFragment = new MediaFolderFragment();
        photoListFragment.setContext(getContext());
        // Scale mode stays active until onDestroy switches back to the default mode.
        SelectResHelper.getInstance().setScaleMode();
        if (listType == VIDEO_LIST_TYPE) {
            showVideoList();
        } else {
            showPhotoList();
        }
        typeRadioGroup.setOnCheckedChangeListener(new com.media.editor.material.fragment.RadioCheckedListener(this));
        officialButton.setOnClickListener(new FirstTabClickListener(this));
        officialPhotoButton.setOnClickListener(new SecondTabClickListener(this));
    }

    private void showVideoList() {
        // Re-selecting the shown tab does nothing; on the first video path this also means
        // currentMaterial is not assigned.
        if (pagerHelper.contentFragment == videoListFragment) {
            return;
        }
        titleView.hideNextButton();
        titleView.hideNextText();
        pagerHelper.hide();
        pagerHelper.setContentFragment(videoListFragment);
        pagerHelper.show();
        currentMaterial = materialSource;
    }


    private void showPhotoList() {
        if (pagerHelper.contentFragment == photoListFragment) {
            return;
        }
        // Only the photo tab offers the add action in the title bar.
        titleView.showNextButton();
        titleView.showNextText();
        pagerHelper.hide();
        pagerHelper.setContentFragment(photoListFragment);
        pagerHelper.show();
    }

    private void initMaterialList() {
        pagerHelper = new FragmentPIPMaterialList.PipMaterialPager(this);
        pagerHelper.setContainerId(R.id.flListContainer);
        videoListFragment = new PipOfficialListFragment();
        pagerHelper.setContentFragment(videoListFragment);
        pagerHelper.setVisibilityListener(new MaterialVisibilityLogger(this));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectResHelper.getInstance().setDefaultMode();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on a background thread, so no views are touched here; only the selection is
     * stored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventbusEvents.SelectEvent event) {
        Logger2.info("onSelectResEvent", "path " + event.path);
        selectedPath = event.path;
        selectedMedia = event.mediaBean;
    }

    /**
     * Must be set before onViewCreated, which reads it once to choose the first tab.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }
}
