/*
 * Full-screen dialog for editing the texts of the subtitle or word-art sticker passed to bind().
 * bind() must run before the view is created, because onCreateView calls prepareSubtitles, which
 * inspects the anchor view once to build the edit beans, the edit type and the edit layout. The
 * beans feed the recycler adapter, and the confirm listener later reads the same beans, type,
 * layout and sticker to write changes back. The back key is swallowed, so back does not close the
 * dialog; the cancel and confirm buttons both dismiss it.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.SubtitleEditAdapter;
import com.media.editor.material.bean.SubtitleEditBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.video.data.SubtitleSticker;

import java.util.ArrayList;

public class SubtitleEditDialogFragment extends DialogFragment {
    private final String TAG = "FragmentSubtitleEdit";
    private RecyclerView recyclerView;

    /**
     * Built by collectEditBeans, shared with the adapter and read by the confirm listener; left
     * empty when the anchor view does not match the expected structure.
     */
    ArrayList<SubtitleEditBean> editBeans;
    private SubtitleEditAdapter adapter;
    /**
     * Stays null unless the edit layout is tagged as subtitle or word-art, in which case confirm
     * only dismisses.
     */
    SubtitleEditTypeEnum editType;
    /**
     * The tagged child layout found inside the anchor view; the confirm listener resizes it or
     * refits its children.
     */
    RelativeLayout editLayout;

    private View anchorView;
    private String anchorTag;
    SubtitleSticker sticker;

    public SubtitleEditDialogFragment() {
    }


    public static SubtitleEditDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        SubtitleEditDialogFragment fragment = new SubtitleEditDialogFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setOnKeyListener(new SubtitleEditKeyListener(this));
        if (getDialog().getWindow() != null) {
            // Transparent window background, so only the inflated layout is drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Beans are built before inflation and so exist when setupRecycler in onViewCreated hands
        // them to the adapter.
        prepareSubtitles();
        return inflater.inflate(R.layout.fragment_subtitle_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        view.findViewById(R.id.tvCancel).setOnClickListener(new SubtitleEditCancelListener(this));
        view.findViewById(R.id.tvConfirm).setOnClickListener(new SubtitleEditConfirmListener(this));
        setupRecycler();
    }

    public void bind(View anchorView, String anchorTag, SubtitleSticker sticker) {
        this.anchorView = anchorView;
        this.anchorTag = anchorTag;
        this.sticker = sticker;
    }

    private void prepareSubtitles() {
        // A new list on each call, so creating the view again does not add a second set of beans.
        editBeans = new ArrayList<>();
        collectEditBeans();
    }


    private void setupRecycler() {
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SubtitleEditAdapter(editBeans);
        recyclerView.setAdapter(adapter);
    }


    private void collectEditBeans() {
        // Expected structure: the anchor is a RelativeLayout with exactly two children, the second
        // a RelativeLayout of text views whose tag is an edit type name; any mismatch leaves the
        // list empty.
        if (anchorView == null || !(anchorView instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) anchorView;
        if (layout.getChildCount() != 2) {
            return;
        }

        View editView = layout.getChildAt(1);
        if (!(editView instanceof RelativeLayout)) {
            return;
        }

        RelativeLayout editLayout = (RelativeLayout) editView;
        int childCount = editLayout.getChildCount();
        if (childCount <= 0) {
            return;
        }
        String tag = (String) editLayout.getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        //标签只有字幕跟艺术字
        if (SubtitleEditTypeEnum.SUBTITLE.getName().equals(tag)) {
            editType = SubtitleEditTypeEnum.SUBTITLE;
            this.editLayout = editLayout;
            int childEnableCount = 0;
            // Only enabled BaseSubtitleTextView children become beans, and childEnableCount
            // numbers them, so children [enabled, disabled, enabled] map to getText and getText2.
            for (int i = 0; i < childCount; i++) {
                View childView = editLayout.getChildAt(i);
                if (!(childView instanceof BaseSubtitleTextView)) {
                    continue;
                }
                BaseSubtitleTextView tv = (BaseSubtitleTextView) childView;
                if (tv.isEnabled()) {
                    //可用状态才是填写有字幕的地方
                    InputFilter[] filters = tv.getFilters();
                    // maxNum stays -1 unless the view has exactly one filter and that filter is a
                    // LengthFilter, whose max length is then used.
                    int maxNum = -1;
                    if (filters != null && filters.length == 1) {
                        if (filters[0] instanceof InputFilter.LengthFilter) {
                            InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) filters[0];
                            maxNum = lengthFilter.getMax();
                        }
                    }
                    String content = tv.getText().toString();
                    SubtitleEditBean subtitleEditBean = new SubtitleEditBean();
                    //直接对应
                    if (sticker != null) {
                        if (childEnableCount == 0) {
                            subtitleEditBean.setContent(sticker.getText());
                        } else if (childEnableCount == 1) {
                            subtitleEditBean.setContent(sticker.getText2());
                        } else if (childEnableCount == 2) {
                            subtitleEditBean.setContent(sticker.getText3());
                        } else if (childEnableCount == 3) {
                            subtitleEditBean.setContent(sticker.getText4());
                        } else if (childEnableCount == 4) {
                            subtitleEditBean.setContent(sticker.getText5());
                        } else if (childEnableCount == 5) {
                            subtitleEditBean.setContent(sticker.getText6());
                        }
                    } else {
                        subtitleEditBean.setContent(content);
                    }
                    // Only the first enabled view starts in the editing state.
                    if (childEnableCount == 0) {
                        subtitleEditBean.setEditing(true);
                    } else {
                        subtitleEditBean.setEditing(false);
                    }
                    childEnableCount++;
                    subtitleEditBean.setMaxNum(maxNum);
                    subtitleEditBean.setTextView(tv);
                    editBeans.add(subtitleEditBean);
                }
            }
        } else if (SubtitleEditTypeEnum.WORDART.getName().equals(tag)) {
            //艺术字
            View childView = editLayout.getChildAt(0);
            // Word-art reads only the first child; on confirm the same text is written into every
            // child.
            if (childView == null || !(childView instanceof BaseSubtitleTextView)) {
                return;
            }
            BaseSubtitleTextView tv = (BaseSubtitleTextView) childView;
            // Prefers the stored content over the displayed text, which may be a fitted version,
            // and falls back to the text when content is empty.
            String content = tv.getContent();
            if (TextUtils.isEmpty(content)) {
                content = tv.getText().toString();
            }
            editType = SubtitleEditTypeEnum.WORDART;
            this.editLayout = editLayout;
            SubtitleEditBean subtitleEditBean = new SubtitleEditBean();
            subtitleEditBean.setContent(content);
            // A faceTitleMaxSize of 0 or less is stored on the bean as -1.
            if (sticker.faceTitleMaxSize > 0) {
                subtitleEditBean.setMaxNum(sticker.faceTitleMaxSize);
            } else {
                subtitleEditBean.setMaxNum(-1);
            }
            subtitleEditBean.setTextView(tv);
            subtitleEditBean.setEditing(true);
            editBeans.add(subtitleEditBean);
        }
    }
}
