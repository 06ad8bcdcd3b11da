package com.media.editor.material;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.SlideController;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.audio.BgColorFragment;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel that picks the fill colour of an interlude clip (a plain colour card on the
 * timeline). A tap previews the colour at once; cancel restores the colour the clip had when
 * the panel opened, confirm keeps the pick.
 */
public class MeihuaDialogFragment extends BaseEditFragment {

    private static final String TAG = "MeihuaDialogFragment";

    /** The panel currently on screen, so a second tap does not open another one. */
    private static MeihuaDialogFragment showing;

    /** False when a colour panel is already open; the caller then opens nothing. */
    public boolean valid = true;

    private int containerId;
    private MediaData mediaData;
    private SlideController timelineController;
    private String originalColor;
    private final List<WordartBean.ColorBean> colorBeans = new ArrayList<>();
    private WordartColorListAdapter colorAdapter;
    private RecyclerView colorList;

    public static MeihuaDialogFragment newInstance() {
        MeihuaDialogFragment fragment = new MeihuaDialogFragment();
        fragment.valid = showing == null || !showing.isAdded();
        return fragment;
    }

    public void setContainerId(int id) {
        setHeight(id);
    }

    /** The interlude clip to recolour and the timeline that draws its colour card. */
    public void setData(MediaData data, SlideController controller) {
        this.mediaData = data;
        this.timelineController = controller;
        this.originalColor = data == null ? null : data.bgColor;
    }

    public void showFragment(FragmentManager manager, String tag) {
        showing = this;
        show(manager, tag);
    }

    @Override
    public void setHeight(int height) {
        containerId = height;
    }

    /** show() adds the panel to the container whose id getHeight() returns. */
    @Override
    public int getHeight() {
        return containerId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_track_bg_color;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mediaData == null) {
            dismiss();
            return;
        }
        TitleBarHolder titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.color));
        titleBar.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColor(originalColor);
                dismiss();
            }
        });
        titleBar.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseLogger.log(TAG, "confirm color->" + mediaData.bgColor);
                dismiss();
            }
        });

        colorList = (RecyclerView) view.findViewById(R.id.rvColor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        BgColorFragment.loadColors(getResources(), colorBeans);
        colorAdapter = new WordartColorListAdapter(colorBeans);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new WordartColorListAdapter.WordartColorListListener() {
            @Override
            public void onItemClick(int position) {
                if (position < 0 || position >= colorBeans.size()) {
                    return;
                }
                markSelected(position);
                applyColor(colorBeans.get(position).getPrimaryColor());
            }
        });
        // Marks the clip's current colour, if it is one of the offered colours.
        for (int i = 0; i < colorBeans.size(); i++) {
            String c = colorBeans.get(i).getPrimaryColor();
            if (c != null && c.equalsIgnoreCase(originalColor)) {
                markSelected(i);
                colorList.scrollToPosition(i);
                break;
            }
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < colorBeans.size(); i++) {
            colorBeans.get(i).setSelected(i == position);
        }
        colorAdapter.notifyDataSetChanged();
    }

    /** Writes the colour into the clip, re-applies its colour filter and redraws player and timeline. */
    private void applyColor(String color) {
        if (mediaData == null || color == null) {
            return;
        }
        mediaData.bgColor = color;
        editor_context.getInstance().applyBackgroundColorToClip(mediaData);
        PlayerLayoutControler.getInstance().seekTo(PlayerLayoutControler.getInstance().getCurrentTime());
        PlayerLayoutControler.getInstance().refresh();
        if (timelineController != null) {
            timelineController.refreshFrameSlide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showing == this) {
            showing = null;
        }
    }
}
