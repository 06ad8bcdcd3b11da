package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.adpter.SubtitleContainerPagerAdapter;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel that adds subtitles and stickers while the video preview stays visible: tabs for the
 * subtitle styles and the stickers (overseas builds show the subtitle page only). The editor
 * that opens it receives the material events (it is the pages' MaterialSource).
 */
public class PreviewState extends Fragment {

    /** true while the panel is shown. */
    public static boolean isActive = false;

    /** Told when a page fragment is made, and when the panel goes away. */
    public interface OnFragmentCreatedListener {
        void onFragmentCreated(Fragment fragment);

        void onFragmentRemoved();
    }

    private EditFragment hostFragment;
    private OnFragmentCreatedListener listener;
    private FragmentManager containerManager;
    private NoScrollViewPager viewPager;
    private SubtitleContainerPagerAdapter pagerAdapter;

    public static PreviewState create() {
        PreviewState state = new PreviewState();
        state.setArguments(new Bundle());
        return state;
    }

    public void setHostFragment(EditFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener listener) {
        this.listener = listener;
    }

    /** Adds the panel to the given container of the editor. */
    public void showInContainer(FragmentManager manager, String tag, int containerId) {
        containerManager = manager;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(containerId, this, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Removes the panel. */
    public void close() {
        if (containerManager != null && isAdded()) {
            FragmentTransaction transaction = containerManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
        if (listener != null) {
            listener.onFragmentRemoved();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_state, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isActive = true;
        TitleBarHolder titleBar = new TitleBarHolder(view);
        titleBar.getTitleView().setVisibility(View.GONE);
        titleBar.getCancelButton().setVisibility(View.GONE);
        titleBar.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        List<String> titles = new ArrayList<>();
        titles.add(ResourceUtil.getString(R.string.subtitle));
        titles.add(ResourceUtil.getString(R.string.sticker));
        viewPager = view.findViewById(R.id.vp);
        viewPager.setNoScroll(true);
        pagerAdapter = new SubtitleContainerPagerAdapter(getChildFragmentManager(), titles);
        pagerAdapter.setProvider(this);
        viewPager.setAdapter(pagerAdapter);
        SmartTabLayout tabLayout = view.findViewById(R.id.smartTablayout);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        isActive = false;
        super.onDestroyView();
    }

    /** The subtitle page. */
    public Fragment getFirstFragment() {
        FragmentSubtitleClassify fragment = new FragmentSubtitleClassify();
        SubtitleHelper subtitleManager = new SubtitleHelper(fragment);
        fragment.setSubtitleManager(subtitleManager);
        fragment.setMaterialCallback(hostFragment);
        fragment.setHasSubtitleAdded(false);
        if (listener != null) {
            listener.onFragmentCreated(fragment);
        }
        return fragment;
    }

    /** The sticker page. */
    public Fragment getSecondFragment() {
        StickerClassifyFragment fragment = new StickerClassifyFragment();
        fragment.setMaterialCallback(hostFragment);
        if (listener != null) {
            listener.onFragmentCreated(fragment);
        }
        return fragment;
    }

    /** The only page of overseas builds: the subtitle page. */
    public Fragment getThirdFragment() {
        return getFirstFragment();
    }

    /** Redraws the pages after a material changed. */
    public void refreshState() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** The subtitle sticker with the given id, or null. */
    public SubtitleSticker getSubtitleSticker(int id) {
        BaseSticker sticker = StickerController.getInstance().getSticker(id);
        return sticker instanceof SubtitleSticker ? (SubtitleSticker) sticker : null;
    }

    /** A subtitle was added from the subtitle page. */
    public void onSubtitleAdded() {
        refreshState();
    }
}
